package com.galberia.permission;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galberia.cicis.R;

public class PermissionDialogFragment extends DialogFragment
{

	/**
	 * Argument keys. Values go through setArguments, so they are restored when the fragment is
	 * recreated.
	 */
	protected static String labelKey = "label";
	protected static String descriptionKey = "description";

	protected static String backgroundKey = "backgroundResource";
	protected static String settingsActionKey = "settingsAction";
	protected static String positiveButtonKey = "positiveButton";
	protected static String negativeButtonKey = "negativeButton";


	protected TextView labelView;
	protected TextView descriptionView;
	protected ImageView iconView;
	protected Button positiveButton;
	protected Button negativeButton;

	protected DialogListener listener;

	/**
	 * The framework recreates fragments through this no-argument constructor.
	 */
	public PermissionDialogFragment()
	{
	}

	/**
	 * hasDeniedBefore is stored under settingsActionKey. When true, the positive button opens
	 * settings instead of asking again.
	 */
	public static PermissionDialogFragment newInstance(String permissionLabel,
	                                                   String permissionDescription,
	                                                   String positiveButtonText,
	                                                   String negativeButtonText,
	                                                   int backgroundDrawableResource,
	                                                   boolean hasDeniedBefore)
	{
		PermissionDialogFragment f = new PermissionDialogFragment();
		Bundle args = new Bundle();

		args.putString(labelKey, permissionLabel);
		args.putString(descriptionKey, permissionDescription);

		args.putString(positiveButtonKey, positiveButtonText);
		args.putString(negativeButtonKey, negativeButtonText);

		args.putInt(backgroundKey, backgroundDrawableResource);
		args.putBoolean(settingsActionKey, hasDeniedBefore);
		f.setArguments(args);
		return f;
	}

	protected void bindViews(View v)
	{
		labelView = v.findViewById(R.id.txt_label_permission);

		descriptionView = v.findViewById(R.id.txt_description_permission);
		descriptionView.setText(getArguments().getString(descriptionKey));

		labelView.setText(getArguments().getString(labelKey));

		iconView = v.findViewById(R.id.img_permission_icon);
		positiveButton = v.findViewById(R.id.btn_ok);
		negativeButton = v.findViewById(R.id.btn_cancel);

		positiveButton.setText(getArguments().getString(positiveButtonKey));
		negativeButton.setText(getArguments().getString(negativeButtonKey));

		iconView.setBackgroundResource(getArguments().getInt(backgroundKey));

		// Clicks do nothing until a listener is set.
		positiveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (listener != null)
				{
					if (getArguments().getBoolean(settingsActionKey))
					{
						listener.onSettingsClicked();

						// A non-cancelable dialog stays open after opening settings, so it is
						// still shown when the user returns.
						if (!isCancelable())
							return;
					} else
					{
						listener.onAllowClicked();
					}

					dismissAllowingStateLoss();
				}
			}
		});

		negativeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (listener != null)
				{
					listener.onCancelClicked();
					dismissAllowingStateLoss();
				}
			}
		});
	}

	public void setListener(DialogListener listener)
	{
		this.listener = listener;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.permission_dialog_layout, container);
		Dialog dialog = getDialog();
		// Window features must be requested before the dialog's content is set, so this happens
		// here, before the view is attached.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return v;
	}


	@Override
	public void onDismiss(DialogInterface dialog)
	{
		dismissAllowingStateLoss();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
	}


	public interface DialogListener
	{
		void onAllowClicked();

		void onCancelClicked();

		void onSettingsClicked();
	}
}
