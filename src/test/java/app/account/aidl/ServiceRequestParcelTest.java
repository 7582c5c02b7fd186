/*
 * Round-trips a ServiceRequest through an Android Parcel under Robolectric and checks each field
 * read back, including some the test never sets. Writing, rewinding to position 0 and reading must
 * happen in that order, because the reader starts at the parcel's current position.
 */
package app.account.aidl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.api.Scope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.certs.Feature;

/** The request the measurement client sends to the service broker reads back field for field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceRequestParcelTest {
    @Test
    public void requestSurvivesItsParcel() {
        ServiceRequest request = new ServiceRequest(93);
        request.packageName = "com.example";
        request.extras = new Bundle();
        request.extras.putString("key", "value");
        request.scopes = new Scope[]{new Scope("https://example.org/scope")};
        request.features = new Feature[]{new Feature("measurement", 1, 5L)};
        request.optionalFeatures = new Feature[0];

        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // Without the rewind, reading would start past the end of the written data.
        parcel.setDataPosition(0);
        ServiceRequest read = (ServiceRequest) ServiceRequest.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // version and requiresSignature are never assigned here, so 4 and true are values the
        // object carries on its own, and they must survive the parcel.
        assertEquals(4, read.version);
        assertEquals(93, read.serviceId);
        assertEquals(request.maxVersion, read.maxVersion);
        assertEquals("com.example", read.packageName);
        assertEquals("value", read.extras.getString("key"));
        assertEquals("https://example.org/scope", read.scopes[0].getScopeUri());
        // assertArrayEquals compares element by element with equals, so Feature must compare by
        // value for this to pass.
        assertArrayEquals(request.features, read.features);
        assertEquals(5L, read.features[0].getVersion());
        assertTrue(read.requiresSignature);
    }
}
