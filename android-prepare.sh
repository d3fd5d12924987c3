#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AAR libraries' classes on the class path, unpacks the
# viewpagerindicator apklib, compiles the resources with aapt and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
t="$PWD/target"
rm -rf "$t/aar" "$t/apklib" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/apklib" "$t/classes" "$t/test-classes" "$t/generated-sources/r" \
    "$t/generated-test-resources/com/android/tools" "$t/merged-assets"

unpack_classes() { # $1 unpacked AAR folder, $2 class output folder
    local jar
    for jar in "$1/classes.jar" "$1"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
    done
    rm -rf "$2/META-INF"
}

res_args=()
packages=()
for aar in "$t"/android-libs/*.aar; do
    dir="$t/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    unpack_classes "$dir" "$t/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$t"/android-test-libs/*.aar; do
    dir="$t/aar/test-$(basename "$aar" .aar)"
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    unpack_classes "$dir" "$t/test-classes"
done

(cd "$t/apklib" && jar xf "$t"/android-libs/*.apklib)
# IcsLinearLayout's private method clashes with the protected one that android-all declares.
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' \
    "$t/apklib/src/com/viewpagerindicator/IcsLinearLayout.java"
res_args+=(-S "$t/apklib/res")
packages+=(com.viewpagerindicator)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"

cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/merged-assets
android_custom_package=com.garvonor.livestudent
EOF
