package com.mitenor.employee;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mitenor.employee.ui.activity.HomeActivity;

import org.junit.Test;

public class SmokeTest extends AppTest {
	@Test
	public void loginOpensHome() {
		Activity home = login("13800000086");
		assertEquals(HomeActivity.class, home.getClass());
	}
}
