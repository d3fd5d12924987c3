// Stand-in for the RongCloud IMLib SDK (io.rong.imlib.model.Conversation): conversation types only.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** The type's name as used in conversation URIs. */
        public String getName() {
            return name;
        }
    }
}
