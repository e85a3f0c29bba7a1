package com.galberia.permission;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.galberia.cicis.R;
import com.galberia.utils.DeviceIdProvider;

public class PhonePermissionHelper implements PermissionDialogFragment.DialogListener
{
	/**
	 * Must match the code checked in onRequestPermissionsResult.
	 */
	protected final int requestCode = 1234;
	protected String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};

	protected Activity activity;
	protected PermissionCallback callback;
	protected PermissionDialogFragment dialog;
	protected boolean dialogEnabled;

	/**
	 * callback must also be the Activity. With dialogEnabled false no permission is requested; the
	 * flow only tries to finish.
	 */
	public PhonePermissionHelper(PermissionCallback callback, boolean dialogEnabled)
	{
		this.activity = (Activity) callback;
		this.callback = callback;
		this.dialogEnabled = dialogEnabled;

		if (dialogEnabled)
		{
			this.requestPermissionIfNeeded();
		} else
		{
			finishPermissionFlow();
		}
	}

	/**
	 * rationalePermissionDeny true shows the settings wording and button. The dialog is not
	 * cancelable, so the user must choose a button.
	 */
	protected PermissionDialogFragment showPermissionDialog(boolean rationalePermissionDeny)
	{
		PermissionDialogFragment dialog = PermissionDialogFragment.newInstance(
				activity.getString(R.string.permission_phone),
				activity.getString(rationalePermissionDeny ? R.string.rationale_ask_phone_state_again : R.string.rationale_ask_phone_state_request),
				activity.getString(rationalePermissionDeny ? R.string.str_settings : R.string.str_allow_permission),
				activity.getString(R.string.str_Cancel),
				R.drawable.phone_permission_icon, rationalePermissionDeny);

		this.dialog = dialog;
		dialog.setListener(this);
		dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MaterialDialogSheet);
		dialog.setCancelable(false);

		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		ft.add(dialog, null).addToBackStack(null);
		// Allows showing after state is saved. executePendingTransactions attaches the dialog at
		// once.
		ft.commitAllowingStateLoss();
		activity.getFragmentManager().executePendingTransactions();
		return dialog;
	}

	/**
	 * The permission is requested only while no device ID exists. A granted permission proceeds
	 * directly.
	 */
	public void requestPermissionIfNeeded()
	{

		if (TextUtils.isEmpty(DeviceIdProvider.getDeviceId(activity)))
		{
			if (hasPhonePermission())
			{
				finishPermissionFlow();
			} else
			{
				ActivityCompat.requestPermissions(activity,
						permissions,
						requestCode);
			}
		} else
		{
			finishPermissionFlow();
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (dialogEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (requestCode == this.requestCode)
			{
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// succeeded!!!
					finishPermissionFlow();
				} else
				{
					// After a denial, no rationale means the user chose not to be asked again, so
					// the dialog offers settings.
					boolean rationalePermissionDeny = !activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
					showPermissionDialog(rationalePermissionDeny);
				}
			}
		}
	}

	public boolean hasPhonePermission()
	{
		// Below M, permissions are granted at install time.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			return true;
		}

		// Always false on M and above when dialogs are disabled.
		return dialogEnabled && (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Proceeds only when the permission is now held and no device ID exists yet.
	 */
	public void recheckPermission()
	{
		if (hasPhonePermission() && TextUtils.isEmpty(DeviceIdProvider.getDeviceId(activity)))
		{
			dismissDialogAndProceed();
		}
	}

	/**
	 * onPermissionGranted fires only when the device ID was empty. If an ID already exists, the
	 * callback is never called.
	 */
	protected void finishPermissionFlow()
	{
		if (TextUtils.isEmpty(DeviceIdProvider.getDeviceId(activity)))
		{
			DeviceIdProvider.initDeviceId(activity);
			callback.onPermissionGranted();
		}
	}

	protected void dismissDialogAndProceed()
	{
		if (dialog != null && dialog.isVisible())
		{
			dialog.dismissAllowingStateLoss();
		}

		finishPermissionFlow();
	}

	@Override
	public void onAllowClicked()
	{
		requestPermissionIfNeeded();
	}

	@Override
	public void onCancelClicked()
	{
		finishActivity();
	}

	@Override
	public void onSettingsClicked()
	{
		openAppSettings();
	}

	protected void openAppSettings()
	{
		Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
		i.setData(uri);
		activity.startActivity(i);
	}

	protected void finishActivity()
	{
		activity.finish();
	}

	public interface PermissionCallback
	{
		void onPermissionGranted();
	}
}
