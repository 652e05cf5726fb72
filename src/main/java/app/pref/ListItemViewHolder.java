/*
 * Holds the views of a generic list row, looked up by id so adapters can fill the title, subtitle,
 * time, icons, button, colour container and preview frame. viewType records the row kind it was
 * built for, or -1 when none was given.
 */
package app.pref;

import model.AdPlacement;

import app.res.IdRes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ListItemViewHolder extends RecyclerView.ViewHolder {
	public ImageView avatarImage;
	public AdPlacement styleType;
	public Button actionButton;
	public TextView timeText;
	public TextView titleText;
	public View itemView;
	public ImageView iconImage;
	public TextView subtitleText;
	public int viewType;
	public ViewGroup colorContainer;
	public FrameLayout previewFrame;

	public ListItemViewHolder(View itemView) {
		this(itemView, -1);
	}

	/**
	 * findViewById returns null for ids the inflated layout lacks, so any of these fields may be
	 * null.
	 */
	public void bindViews() {
		titleText = (TextView) itemView.findViewById(IdRes.title);
		subtitleText = (TextView) itemView.findViewById(IdRes.subtitle);
		iconImage = (ImageView) itemView.findViewById(IdRes.icon);
		timeText = (TextView) itemView.findViewById(IdRes.time);
		actionButton = (Button) itemView.findViewById(IdRes.actionButton);
		avatarImage = (ImageView) itemView.findViewById(IdRes.avatar);
		colorContainer = (ViewGroup) itemView.findViewById(IdRes.colorContainer);
		previewFrame = (FrameLayout) itemView.findViewById(IdRes.previewFrame);
	}

	public ListItemViewHolder(View itemView, int viewType) {
		super(itemView);
		this.itemView = itemView;
		// itemView must be assigned before bindViews runs, because bindViews searches it.
		this.viewType = viewType;
		bindViews();
	}
}
