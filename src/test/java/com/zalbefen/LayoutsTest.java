/*
 * Inflates every layout listed in R.layout, found by reflection over its fields, into a plain
 * Activity and fails naming any layout that comes back null; an inflation error throws and fails
 * the test as well.
 */
package com.zalbefen;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

import mmarket.zalbefen.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LayoutsTest extends AppTest {
	@Test
	public void everyLayoutInflates() throws IllegalAccessException {
		Activity oActivity = Robolectric.buildActivity(Activity.class).setup().get();
		for (Field oLayout : R.layout.class.getFields()) {
			assertNotNull(oLayout.getName(), LayoutInflater.from(oActivity).inflate(oLayout.getInt(null), null));
		}
	}
}
