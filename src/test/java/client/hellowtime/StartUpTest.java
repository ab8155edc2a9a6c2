/*
 * Starts the app from its splash screen and checks that it ends on FirstPage with the city, area
 * and job-type lists loaded into static fields of HallowSplash, the city and area lists led by
 * their placeholder entries.
 */
package client.hellowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import client.hellowtime.hallowMain.FirstPage;
import client.hellowtime.hallowMain.HallowSplash;

import org.junit.Test;

public class StartUpTest extends AppTestBase {

    @Test
    public void splashLoadsListsThenOpensFirstPage() {
        Activity first = startApp();
        assertTrue(first instanceof FirstPage);
        assertEquals("Select City", HallowSplash.cityStringList.get(0));
        assertTrue(HallowSplash.cityStringList.contains("Pune"));
        assertEquals("Select Area", HallowSplash.subCityStringList.get(0));
        assertTrue(HallowSplash.appliedForStringList.contains("Waiter"));
    }
}
