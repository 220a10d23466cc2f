package com.jaltero.activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the order detail pages (order detail, delivery and delivery record tabs).
 */
public abstract class AbsBaseFragment extends Fragment {
}
