/*
 * Turns an incoming data URI into an open conversation. The scheme-specific part before '?' is
 * taken as the phone number, and an optional query parameter becomes a prefilled message body.
 * Conversations for that number are looked up with filters for INBOX and SENT states; the first is
 * reused, or a new MediaItem titled with the number is inserted. ConversationActivity is then
 * started with the conversation id, the number and any body, and this activity finishes. A missing
 * URI or a blank number finishes without opening anything.
 */
package co.caldeto.messenger.activity;

import app.db.entity.MediaItem;
import types.RecordState;

import query.ConversationQuery;

import app.store.EntryDao;

import ads2.AdsState;

import strings.StringDecoder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;

public class SendMessageActivity extends BaseActivity {

    @Override
    void setupViews() {
    }

    /**
     * Splits the text after the first '?' (char 63) into parameters and URL-decodes the first one
     * starting with the prefix string, skipping its first 5 characters. Returns null for a null
     * URI, a missing marker string, no matching parameter, or an unsupported charset.
     */
    private String getBodyParam(Uri uri) {
        if (uri == null) {
            return null;
        }
        String str = uri.getSchemeSpecificPart();
        if (!str.contains(StringDecoder.decode(-23505077349028L))) {
            return null;
        }
        for (String query : str.substring(str.indexOf(63) + 1).split(StringDecoder.decode(-23513667283620L))) {
            if (query.startsWith(StringDecoder.decode(-23522257218212L))) {
                try {
                    return URLDecoder.decode(query.substring(5), StringDecoder.decode(-23548027021988L));
                } catch (UnsupportedEncodingException unused) {
                }
            }
        }
        return null;
    }

    /**
     * For a scheme-specific part of 555123?x=1 this yields 555123; with no '?' the whole part is
     * returned unchanged.
     */
    public static String getPhoneNumber(Uri uri) {
        String str = uri.getSchemeSpecificPart();
        int indexOf = str.indexOf(63);
        if (indexOf == -1) {
            return str;
        }
        return str.substring(0, indexOf);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // While the permissions screen has taken over, the activity neither routes nor finishes.
        if (AdsState.isPermissionsScreenOpened()) {
            return;
        }
        Uri intent = getIntent().getData();
        if (intent == null) {
            finish();
            return;
        }
        String phoneNumber = getPhoneNumber(intent);
        String bodyParam = getBodyParam(intent);
        // A number that is empty or only whitespace ends the activity without opening a
        // conversation.
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            finish();
            return;
        }
        Intent intent2 = new Intent(this, ConversationActivity.class);
        ConversationQuery conversationQuery = new ConversationQuery();
        conversationQuery.number = phoneNumber;
        conversationQuery.filters = new ArrayList();
        // The filter list limits the lookup to the INBOX and SENT record states.
        conversationQuery.filters.add(RecordState.INBOX.value());
        conversationQuery.filters.add(RecordState.SENT.value());
        Collection items = EntryDao.getInstance().queryFiltered(conversationQuery);
        // Reuse the existing conversation for this number, or store a new one
        MediaItem conversationItem;
        if (!items.isEmpty()) {
            // With several matches, the first in the collection's iteration order is used.
            conversationItem = (MediaItem) items.iterator().next();
        } else {
            conversationItem = new MediaItem();
            conversationItem.title = phoneNumber;
            EntryDao.getInstance().insertRecord(conversationItem);
        }
        intent2.putExtra(StringDecoder.decode(-23350458526372L), conversationItem.id);
        intent2.putExtra(StringDecoder.decode(-23371933362852L), phoneNumber);
        // The body extra is added only when a body parameter was found, so the receiver sees it
        // absent rather than null.
        if (bodyParam != null) {
            intent2.putExtra(StringDecoder.decode(-23393408199332L), bodyParam);
        }
        startActivity(intent2);
        finish();
    }

}
