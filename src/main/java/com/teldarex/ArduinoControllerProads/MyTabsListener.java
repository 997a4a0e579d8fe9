/*
 * Links one ActionBar tab to one fragment. When a tab is selected, its fragment is compared by
 * identity with StartActivity's sixteen static profile and program fragments. A match sets
 * Fragmentcontroller.nr or Fragmentprogrammer.nr to that slot's digit, and then the fragment
 * replaces the content of fragment_container. Unselecting a tab removes its fragment, and
 * reselecting does nothing.
 */
package com.teldarex.ArduinoControllerProads;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;

class MyTabsListener implements ActionBar.TabListener {
	/**
	 * The fragment this tab shows; it must be the same object held in StartActivity's static
	 * fields for the slot number to be set.
	 */
	public Fragment fragment;
	 
	public MyTabsListener(Fragment fragment) {
		this.fragment = fragment;
	}
	 
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
	 
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			Log.i(StartActivity.Classname, "onTabselected " + fragment);
			// The comparison is by reference; a fragment that is none of the sixteen leaves both
			// nr values unchanged.
			if(fragment == StartActivity.Profile1Fragment)
			{
				Fragmentcontroller.nr = "1";
			}
			if(fragment == StartActivity.Profile2Fragment)
			{
				Fragmentcontroller.nr = "2";
			}
			if(fragment == StartActivity.Profile3Fragment)
			{
				Fragmentcontroller.nr = "3";
			}
			if(fragment == StartActivity.Profile4Fragment)
			{
				Fragmentcontroller.nr = "4";
			}
			if(fragment == StartActivity.Profile5Fragment)
			{
				Fragmentcontroller.nr = "5";
			}
			if(fragment == StartActivity.Profile6Fragment)
			{
				Fragmentcontroller.nr = "6";
			}
			if(fragment == StartActivity.Profile7Fragment)
			{
				Fragmentcontroller.nr = "7";
			}
			if(fragment == StartActivity.Profile8Fragment)
			{
				Fragmentcontroller.nr = "8";
			}
			if(fragment == StartActivity.Program1Fragment)
			{
				Fragmentprogrammer.nr = "1";
			}
			if(fragment == StartActivity.Program2Fragment)
			{
				Fragmentprogrammer.nr = "2";
			}
			if(fragment == StartActivity.Program3Fragment)
			{
				Fragmentprogrammer.nr = "3";
			}
			if(fragment == StartActivity.Program4Fragment)
			{
				Fragmentprogrammer.nr = "4";
			}
			if(fragment == StartActivity.Program5Fragment)
			{
				Fragmentprogrammer.nr = "5";
			}
			if(fragment == StartActivity.Program6Fragment)
			{
				Fragmentprogrammer.nr = "6";
			}
			if(fragment == StartActivity.Program7Fragment)
			{
				Fragmentprogrammer.nr = "7";
			}
			if(fragment == StartActivity.Program8Fragment)
			{
				Fragmentprogrammer.nr = "8";
			}
		// The slot number is assigned before the replace is added to the transaction that the
		// ActionBar hands in.
		ft.replace(R.id.fragment_container, fragment);
		}
	 
	 
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Removes this tab's fragment from the container in the same transaction.
		ft.remove(fragment);
	}
}
