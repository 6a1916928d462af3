/*
 * Startup screen that chooses the next step from a stored validation status. It refreshes the
 * local database and reads the status pair. Status "0" opens activation after 3 seconds. "achat"
 * hands a PurchaseVerificationListener to the billing object. Any other value is passed, with its
 * message, to PhoneVerificationTask, unless a network check fails, in which case the side menu
 * opens after 2 seconds. showDialog gives other code an alert whose OK button depends on a flag.
 */
package com.valmelio.urgdegarde21_22.Activities;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;

import app.billing.ActivationLauncher;
import app.billing.PurchaseVerificationListener;
import app.billing.SideMenuLauncher;
import app.database.DataAdapter;
import app.model.StatusPair;
import app.network.verification.PhoneVerificationTask;

import b.a.a.a.c_2;
import b.a.a.a.d_2;
import b.a.a.a.g;
import b.a.a.a.h;

import com.android.billingclient.api.Purchase;
import com.valmelio.urgdegarde21_22.Activities.Inscription.Activation;
import com.valmelio.urgdegarde21_22.R;

import java.util.List;

public class Chargement extends AppCompatActivity {

	public static final int DEFAULT_STATE = 0;
	public c_2 billingManager;
	public DataAdapter database;

	/**
	 * Listener given to the billing object's constructor; its callback body is empty, so purchase
	 * updates delivered to it do nothing here.
	 */
	public h purchaseListener = new h() {
		@Override
		public void a(g billingResult, List<Purchase> list) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_loading);
		// The field is initialized where it is declared, so this branch runs only if the field has
		// been cleared before onCreate.
		if (this.purchaseListener == null) {
			throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
		} else {
			this.billingManager = new d_2(null, this, this.purchaseListener);
			this.database = new DataAdapter(this);
			// Refreshing comes before getValidation, so the status is read from the refreshed
			// database.
			this.database.refreshDatabase();
			StatusPair customer = this.database.getValidation();
			// status is compared with equals, so a null status would throw here; "0" is tested
			// before "achat", and every other value, including the empty string, reaches the last
			// branch.
			if (customer.status.equals("0")) {
				new Handler().postDelayed(new ActivationLauncher(this), 3000);
			} else if (customer.status.equals("achat")) {
				// The purchase check is handed to the billing object without a delay, unlike the
				// other two paths.
				this.billingManager.a(new PurchaseVerificationListener(this));
			} else {
				ConnectivityManager network = null;
				// From API 23 on, the active network's capabilities are checked first; on older
				// versions verification starts with no network check.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
					network = this.getSystemService(ConnectivityManager.class);
					NetworkCapabilities aslInfo = network.getNetworkCapabilities(network.getActiveNetwork());
					// Null capabilities, for example with no active network, or a missing
					// capability 16 skip verification and open the side menu after 2000 ms.
					if (aslInfo != null && aslInfo.hasCapability(16)) {
						(new PhoneVerificationTask(this)).execute(new String[] {customer.status,
								customer.message});
					} else {
						(new Handler()).postDelayed(new SideMenuLauncher(this), 2000L);
					}
				} else {
					(new PhoneVerificationTask(this)).execute(new String[] {customer.status, customer.message});
				}
			}

		}
	}

	/**
	 * flag 1 makes OK close the dialog and replace this screen with Activation, and flag 0 makes
	 * OK only close it. Any other flag adds no button, so the dialog has no OK.
	 */
	public final void showDialog(final String title, String message, final int flag) {
		AlertDialog creator = new AlertDialog.Builder(this).create();
		creator.setTitle(title);
		creator.setMessage(message);
		if (flag == 1) {

			android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent activation = new Intent(Chargement.this, Activation.class);
					Chargement.this.startActivity(activation);
					// finish removes the loading screen, so Back from Activation does not return
					// to it.
					Chargement.this.finish();
				}
			};
			creator.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", listener);
		} else if (flag == 0) {
			android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			creator.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", listener);
		}
		creator.show();

	}
}
