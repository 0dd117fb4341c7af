/*
 * When run, schedules WhatToWearService's repeating alarms, passing the login activity.
 */
package com.galromex.cafelebas;

class LoginServiceStarter implements Runnable
{
	final LoginActivity loginActivity;

	LoginServiceStarter(LoginActivity loginactivity)
	{
		this.loginActivity = loginactivity;
	}

	@Override
	public void run()
	{
		WhatToWearService.scheduleRepeatingAlarms(loginActivity);
	}
}
