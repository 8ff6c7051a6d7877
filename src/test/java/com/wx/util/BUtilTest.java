package com.wx.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BUtilTest {

	@Test
	public void ipMustBeDottedQuadOf0To255() {
		for (String ip : new String[] { "127.0.0.1", "0.0.0.0", "255.255.255.255", "10.20.199.250" })
			assertTrue(ip, BUtil.isValidIp(ip));
		for (String ip : new String[] { "256.1.1.1", "1.2.3", "1.2.3.4.5", "a.b.c.d", "1.2.3.-4", " 1.2.3.4", "" })
			assertFalse(ip, BUtil.isValidIp(ip));
	}

	@Test
	public void portMustBe1To65535() {
		for (String p : new String[] { "1", "80", "65535" })
			assertTrue(p, BUtil.isValidPort(p));
		for (String p : new String[] { "0", "65536", "99999", "-1", "8o", "" })
			assertFalse(p, BUtil.isValidPort(p));
	}
}
