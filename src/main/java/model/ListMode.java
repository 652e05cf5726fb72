package model;

import co.caldeto.messenger.R;

/**
 * Which list a native-ad slot belongs to. Each mode has its own queue of loaded ads
 * (AdsState.getQueueByType) and the layout its ad row is drawn with.
 */
public enum ListMode {
    CONVERSATIONS(R.layout.conversation_list_header),
    BLOCKLIST(R.layout.header_item),
    CHECKABLE(R.layout.contact_check_list),
    /** The ad container at the bottom of a screen. */
    BANNER(R.layout.header_item);

    private final int layoutId;

    ListMode(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getLayoutRes() {
        return layoutId;
    }
}
