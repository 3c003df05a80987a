/*
 * Empty fragment with no layout or behaviour of its own.
 */
package com.garverel.mawaqaa.dash.ui.Fragments;

import androidx.fragment.app.Fragment;

public class DashboardFragment extends Fragment {}
