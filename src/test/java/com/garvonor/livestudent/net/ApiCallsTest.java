/*
 * Logs in against the test backend, then calls the profile, ad, course, asset and purchase APIs
 * directly on the test thread and checks the values they return.
 */
package com.garvonor.livestudent.net;

import com.garvonor.livestudent.AppHarness;
import com.garvonor.livestudent.model.AirCourse;
import com.garvonor.livestudent.model.Asset;
import com.garvonor.livestudent.model.Student;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ApiCallsTest extends AppHarness {

    @Test
    public void profileAdsDetailsAndPurchasesAnswer() throws Exception {
        login();
        // Clearing the stored student first proves that getProfile is what stores the name.
        Student.clear(app);
        AccountApi.getInstance(app).getProfile();
        assertEquals("林小明", Student.read(app).name);

        assertEquals(3, AdApi.getInstance(app).getAdList().size());
        AirCourse course = AirCourseApi.getInstance(app).getAirCourseDetail(3);
        assertEquals("物理直播课第3讲", course.title);
        assertEquals(4, course.teacher.id);
        assertEquals("http://video.example/asset4.mp4", AssetApi.getInstance(app).getAssetDetail(4).url);

        PayConfirmApi pay = PayConfirmApi.getInstance(app);
        // Requests purchases of live course 3 and video 4, settles them on the backend, then
        // confirms each one by its transaction id.
        paySettled(pay.toPayAirCourse(3), pay.toPayVideo(4));
        List<AirCourse> courses = AirCourseApi.getInstance(app).getMyAirCourses();
        // Each list holds exactly the one item just bought.
        assertEquals(1, courses.size());
        assertEquals(3, courses.get(0).id);
        List<Asset> assets = AssetApi.getInstance(app).getMyAssets();
        assertEquals(1, assets.size());
        assertEquals("化学精讲视频4", assets.get(0).title);
    }
}
