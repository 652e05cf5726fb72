/*
 * Edits a number entry stored through ContactDao. In edit mode onCreate loads the entry for the id
 * extra, and parseNumber turns its stored subtitle and body into a NumberType plus the text shown
 * for editing. Saving goes the other way through buildPhoneNumber. Text watchers added after the
 * fields are filled set changed, and the back key uses that flag to offer saving before leaving,
 * while cancel leaves without asking.
 */
package co.caldeto.messenger.activity;

import enums.NumberType;
import model.SelectionMode;

import app.db.entity.EventEntity;

import query.FolderQuery;

import app.util.AppUtils;
import app.util.MessageUtils;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.store.ContactDao;

import errors.UserFacingException;

import callback.Action;

import strings.StringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Collection;
import java.util.regex.Pattern;

public class ListEntryActivity extends BaseActivity {
	ViewGroup container;
	View cancelButton;
	View deleteButton;
	View saveButton;
	EditText titleInput;
	EditText numberInput;
	/**
	 * Null outside edit mode; saving then writes nothing, and the delete button does nothing.
	 */
	EventEntity entry;
	/**
	 * Set only by parseNumber, so it stays null outside edit mode.
	 */
	NumberType numberType;
	boolean changed;
	/**
	 * Editable form of the number, set by parseNumber and shown in numberInput.
	 */
	String normalizedNumber;

	private void saveEntry() {
		// The title is copied before buildPhoneNumber runs, so a number that is too short throws
		// after the in-memory title has changed but before save is reached.
		postAction(new Action() {
			@Override
			public void run() {
				if (entry != null) {
					entry.title = titleInput.getText().toString();
					String number = buildPhoneNumber();
					entry.subtitle = number;
					// PLAIN only updates subtitle, which parseNumber reads back for PLAIN; every
					// other type stores the built form in both subtitle and body.
					if (!numberType.equals(NumberType.PLAIN)) {
						entry.body = number;
					}
					ContactDao.getInstance().save(entry);
					MessageUtils.loadContacts();
				}
				// Reached without an entry too, which still reports saved and returns RESULT_OK.
				showMessage(StringRes.saved);
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	private void handleBack() {
		// Yes saves, and saveEntry finishes on its own; No finishes and drops the edits; with no
		// edits the screen simply finishes.
		if (changed) {
			AppUtils.showYesNoDialog(StringRes.saveChangesPrompt, StringRes.confirmation, new Action() {
				@Override
				public void run() {
					saveEntry();
				}
			}, new Action() {
				@Override
				public void run() {
					finish();
				}
			}, this);
		}
		else {
			finish();
		}
	}

	@Override
	void setupViews() {
		container = findViewById(IdRes.container);
		deleteButton = findViewById(IdRes.deleteButton);
		cancelButton = findViewById(IdRes.cancelButton);
		saveButton = findViewById(IdRes.doneButton);
		titleInput = findViewById(IdRes.titleInput);
		numberInput = findViewById(IdRes.numberInput);
		adContainer = findViewById(IdRes.adContainer);
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(LayoutRes.activityListEntry);
		setupViews();
		refreshAdContainerNow();
		// Giving the container focus keeps either text field from taking the initial focus.
		container.setFocusableInTouchMode(true);
		container.setFocusable(true);
		container.requestFocus();
		Intent intent = getIntent();
		String mode = intent.getStringExtra(StringDecoder.decode(-10358182455972L));
		long id = intent.getLongExtra(StringDecoder.decode(-10379657292452L), -1);
		// Only edit mode loads data; any other mode leaves entry null and both fields empty.
		if (SelectionMode.EDIT.value().equals(mode)) {
			FolderQuery dataQuery = new FolderQuery();
			dataQuery.folderId = id;
			Collection<EventEntity> list = ContactDao.getInstance().query(dataQuery);
			// The id must match an entry, because next() on an empty collection throws
			// NoSuchElementException.
			entry = list.iterator().next();
			titleInput.setText(entry.title);
			// subtitle is passed as title and body as value.
			parseNumber(entry.subtitle, entry.body);
		}
		// Filled before the watchers are added, so loading the entry does not set changed.
		numberInput.setText(normalizedNumber);
		titleInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				changed = true;
			}
		});
		numberInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				changed = true;
			}
		});
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entry != null) {
					Action action = new Action() {
						@Override
						public void run() {
							ContactDao.getInstance().delete(entry);
							MessageUtils.onEntryDeleted(entry);
							AppUtils.showToast(StringRes.deleted);
							setResult(Activity.RESULT_OK);
							finish();
						}
					};
					// Deletion waits for the confirm dialog; on confirm it also tells MessageUtils
					// about the removed entry and returns RESULT_OK.
					AppUtils.showConfirmDialog(StringRes.deletePrompt, StringRes.confirmation, action, ListEntryActivity.this);
				}
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel skips the unsaved-changes prompt that the back key shows.
				showInterstitialOrFinish();
			}
		});
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveEntry();
			}
		});
	}

	// Turns the typed number into the stored form for the selected number type
	String buildPhoneNumber() {
		String result = numberInput.getText().toString();
		// Non-plain types need at least 2 characters left after removing what the decoded pattern
		// matches; PLAIN skips this check and is returned exactly as typed.
		if (!numberType.equals(NumberType.PLAIN) && result.replaceAll(StringDecoder.decode(-10869283564196L), StringDecoder.decode(-10925118139044L)).length() < 2) {
			throw new UserFacingException(StringRes.numberTooShort);
		}
		if (numberType.equals(NumberType.ENDS_WITH)) {
			// Each non-plain type strips phone separators and adds decoded text before and/or
			// after the number; ENDS_WITH also replaces a decoded substring first.
			result = PhoneNumberUtils.stripSeparators(result).replace(StringDecoder.decode(-10929413106340L), StringDecoder.decode(-10938003040932L)) + StringDecoder.decode(-10950887942820L);
		}
		else if (numberType.equals(NumberType.STARTS_WITH)) {
			result = StringDecoder.decode(-10963772844708L) + PhoneNumberUtils.stripSeparators(result);
		}
		else if (numberType.equals(NumberType.CONTAINS)) {
			result = StringDecoder.decode(-10976657746596L) + PhoneNumberUtils.stripSeparators(result) + StringDecoder.decode(-10989542648484L);
		}
		return result;
	}

	// Recovers the number type and the editable number from a stored value
	void parseNumber(String title, String value) {
		// Checks run in this order: a match of the first pattern makes the whole value a PATTERN
		// before the marker and shape tests; a value matching no branch leaves numberType and
		// normalizedNumber unchanged.
		Pattern pattern = Pattern.compile(StringDecoder.decode(-10388247227044L));
		if (pattern.matcher(value).find()) {
			normalizedNumber = value;
			numberType = NumberType.PATTERN;
		}
		else if (!value.contains(StringDecoder.decode(-10452671736484L))) {
			normalizedNumber = title;
			numberType = NumberType.PLAIN;
		}
		else if (value.matches(StringDecoder.decode(-10465556638372L))) {
			// The remaining types keep value with the parts matched by their decoded patterns
			// removed.
			normalizedNumber = value.replaceAll(StringDecoder.decode(-10538571082404L), StringDecoder.decode(-10611585526436L)).replace(StringDecoder.decode(-10624470428324L), StringDecoder.decode(-10633060362916L));
			numberType = NumberType.ENDS_WITH;
		}
		else if (value.matches(StringDecoder.decode(-10637355330212L))) {
			normalizedNumber = value.replaceAll(StringDecoder.decode(-10697484872356L), StringDecoder.decode(-10757614414500L));
			numberType = NumberType.CONTAINS;
		}
		else if (value.matches(StringDecoder.decode(-10770499316388L))) {
			normalizedNumber = value.replaceAll(StringDecoder.decode(-10813448989348L), StringDecoder.decode(-10856398662308L));
			numberType = NumberType.STARTS_WITH;
		}
	}
}
