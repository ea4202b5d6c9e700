/*
 * Hosts the boarding-pass details screen. It inflates a layout with a fragment container and adds
 * one BoardingPassDetailsFragment to it, handing over the launching intent's extras as the
 * fragment's arguments.
 */
package com.dalrotia.mdp.boardingpasspage.boardingpassdetailspage;

import android.content.Intent;
import android.os.Bundle;

import app.base.BaseActivity;

import com.dalrotia.mdp.androidLibs.LayoutIds;
import com.dalrotia.mdp.androidLibs.ViewIds;

public final class BoardingPassActivity extends BaseActivity {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.boardingPassDetails);

		BoardingPassDetailsFragment boardingPassDetailsFragment2 = new BoardingPassDetailsFragment();
		Intent intent = getIntent();
		Bundle intentBundle = intent != null ? intent.getExtras() : null;
		// The extras must carry the "boardingPassData" list that the fragment reads. The fragment
		// is built without Factory, so it has no screen listener or tracker.
		boardingPassDetailsFragment2.setArguments(intentBundle);
		getSupportFragmentManager().beginTransaction().add(ViewIds.fragmentContainer, boardingPassDetailsFragment2).commit();
	}
}
