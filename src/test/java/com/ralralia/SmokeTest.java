package com.ralralia;

import static org.junit.Assert.assertNotNull;

import com.ralralia.ui.MainTabActivity;

import org.junit.Test;

public class SmokeTest extends AppTest {
	@Test
	public void logsIn() {
		MainTabActivity tabs = login();
		assertNotNull(tabs);
	}
}
