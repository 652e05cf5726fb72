/*
 * Shows a read-only detail screen for one stored message. onCreate looks up the record for the id
 * extra through RecordDao and attaches a related PageRecord from RelationDao when one exists. It
 * then fills rows for kind, direction, counterpart, date, SIM and delivery state, plus category
 * and end date for outgoing records only. setupViews binds the row views that onCreate fills. The
 * back key and the done button both leave through showInterstitialOrFinish.
 */
package co.caldeto.messenger.activity;

import types.ConversationKind;
import types.RecipientType;
import types.RecordState;
import enums.ServiceCode;
import enums.SettingsItem;

import app.db.entity.PageRecord;
import app.db.entity.Task;

import query.MessageQuery;
import app.query.RelationQuery;

import app.util.AppUtils;
import app.util.MessageUtils;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.store.RecordDao;
import app.store.RelationDao;

import strings.StringDecoder;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class InfoActivity extends SettingsItemActivity {
	TextView typeText;
	TextView statusText;
	TextView detailText;
	TextView dateText;
	TextView simNameText;
	TextView sourceText;
	TextView categoryText;
	TextView endDateText;
	View backButton;
	View typeRow;
	View statusRow;
	View dateRow;
	View simRow;
	View sourceRow;
	View categoryRow;
	View endDateRow;
	View divider;
	View secondDivider;
	/**
	 * Record being shown; its tag, color, name, label and extra fields choose the texts written
	 * into the rows.
	 */
	Task info;
	/**
	 * Chosen once in onCreate from the 24-hour setting, so the start and end times share one
	 * style.
	 */
	DateFormat dateFormat;

	@Override
	void setupViews() {
		backButton = findViewById(IdRes.doneButton);
		typeRow = findViewById(SettingsItem.TYPE.getViewId());
		typeText = typeRow.findViewById(IdRes.value);
		statusRow = findViewById(SettingsItem.STATUS.getViewId());
		// In the status row the label shows the direction and the value shows the counterpart; the
		// other rows only fill their value.
		statusText = statusRow.findViewById(IdRes.label);
		detailText = statusRow.findViewById(IdRes.value);
		dateRow = findViewById(SettingsItem.DATE.getViewId());
		dateText = dateRow.findViewById(IdRes.value);
		simRow = findViewById(SettingsItem.SIM.getViewId());
		simNameText = simRow.findViewById(IdRes.value);
		sourceRow = findViewById(SettingsItem.SOURCE.getViewId());
		sourceText = sourceRow.findViewById(IdRes.value);
		categoryRow = findViewById(SettingsItem.CATEGORY.getViewId());
		categoryText = categoryRow.findViewById(IdRes.value);
		divider = findViewById(IdRes.firstDivider);
		endDateRow = findViewById(SettingsItem.END_DATE.getViewId());
		endDateText = endDateRow.findViewById(IdRes.value);
		secondDivider = findViewById(IdRes.secondDivider);
		adContainer = findViewById(IdRes.adContainer);
	}

	@Override
	public void onBackPressed() {
		showInterstitialOrFinish();
	}

	@Override
	protected void onCreate(Bundle state) {
		super.setupWithoutHeader(state, LayoutRes.activityInfo, SettingsItem.values());
		setupBackButton();
		if (AppUtils.is24HourFormat()) {
			dateFormat = new SimpleDateFormat(StringDecoder.decode(-8326662924964L));
		}
		else {
			dateFormat = new SimpleDateFormat(StringDecoder.decode(-8438332074660L));
		}
		Intent intent = getIntent();
		// A missing extra gives -1, which is still used as the query id.
		long id = intent.getLongExtra(StringDecoder.decode(-8558591158948L), -1);
		MessageQuery messageQuery = new MessageQuery();
		messageQuery.id = id;
		RecordDao dao = RecordDao.getInstance();
		Collection<Task> list = dao.queryRecords(messageQuery);
		// The query for the id must return a record, because next() on an empty collection throws
		// NoSuchElementException.
		info = list.iterator().next();
		RelationQuery relationQuery = new RelationQuery();
		relationQuery.id = id;
		Collection<PageRecord> answers = RelationDao.getInstance().query(relationQuery);
		// The relation is optional; with no match, reminder keeps what the loaded record held.
		if (!answers.isEmpty()) {
			info.reminder = answers.iterator().next();
		}
		if (ConversationKind.SMS.value().equals(info.tag)) {
			typeText.setText(StringRes.sms);
		}
		else if (ConversationKind.MMS.value().equals(info.tag)) {
			typeText.setText(StringRes.mms);
		}
		if (RecordState.OUTGOING.value().equals(info.color)) {
			statusText.setText(StringRes.outgoing);
		}
		else if (RecordState.INCOMING.value().equals(info.color)) {
			statusText.setText(StringRes.incoming);
		}
		// Outgoing records whose name equals the decoded marker show recipient names built from
		// info.version instead of the stored name.
		if (RecordState.OUTGOING.value().equals(info.color) && StringDecoder.decode(-8571476060836L).equals(info.name)) {
			detailText.setText(MessageUtils.getRecipientNames(info.version));
		}
		else {
			detailText.setText(info.name);
		}
		dateText.setText(dateFormat.format(info.startTime));
		// Show the name of the SIM the message belongs to, numbered when names repeat
		if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP_MR1 &&
			ContextCompat.checkSelfPermission(this, StringDecoder.decode(-8584360962724L)) == PackageManager.PERMISSION_GRANTED) {
			// Subscriptions are read only on API 22 and later, and only when the permission named
			// by the decoded string is granted; otherwise the SIM row keeps its laid-out text.
			SubscriptionManager manager = (SubscriptionManager) getSystemService(StringDecoder.decode(-8738979785380L));
			List<SubscriptionInfo> subscriptionList = manager.getActiveSubscriptionInfoList();
			if (info.link != null && subscriptionList != null) {
				for (SubscriptionInfo subscription : subscriptionList) {
					// A record is matched to a SIM by comparing its link with the key MessageUtils
					// builds for each subscription; a null link or a null list skips this.
					if (info.link.equals(MessageUtils.getSubscriptionKey(subscription))) {
						CharSequence name = subscription.getDisplayName();
						// count includes the matched subscription itself, so count > 1 means
						// another active SIM has the same display name.
						int count = 0;
						for (SubscriptionInfo r : subscriptionList) {
							if (r.getDisplayName().equals(name)) {
								count++;
							}
						}
						if (count > 1) {
							// Duplicate names get their 1-based list position: with two SIMs both
							// named X and the second one matching, the format receives X and 2.
							simNameText.setText(String.format(StringDecoder.decode(-8872123771556L), name, subscriptionList.indexOf(subscription) + 1));
						}
						else {
							simNameText.setText(subscription.getDisplayName());
						}
						break;
					}
				}
			}
		}
		// Delivery state comes from label; COMPLETE is split by direction into sent or received,
		// and a label matching no branch leaves the text unset.
		if (RecipientType.PENDING.value().equals(info.label)) {
			sourceText.setText(StringRes.pending);
		}
		else if (RecipientType.COMPLETE.value().equals(info.label)) {
			if (RecordState.OUTGOING.value().equals(info.color)) {
				sourceText.setText(StringRes.sent);
			}
			else if (RecordState.INCOMING.value().equals(info.color)) {
				sourceText.setText(StringRes.received);
			}
		}
		else if (RecipientType.FAILED.value().equals(info.label)) {
			sourceText.setText(StringRes.failed);
		}
		// Incoming records hide the category and end-date rows together with both dividers.
		if (!RecordState.OUTGOING.value().equals(info.color)) {
			categoryRow.setVisibility(ViewGroup.GONE);
			divider.setVisibility(ViewGroup.GONE);
			endDateRow.setVisibility(ViewGroup.GONE);
			secondDivider.setVisibility(ViewGroup.GONE);
		}
		else {
			// An extra value that maps to no ServiceCode gives null and leaves the category text
			// unset.
			ServiceCode category = AppUtils.fromValue(ServiceCode.values(), info.extra);
			if (category != null) {
				categoryText.setText(category.getLabel());
			}
			Date end = info.endTime;
			if (end != null) {
				endDateText.setText(dateFormat.format(end));
			}
		}
		refreshAdContainerNow();
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showInterstitialOrFinish();
			}
		});
	}
}
