/*
 * Marker interface with no members; LoginActivity implements it and passes itself to
 * LoginFragment.
 */
package com.chat.loha.controller.interfaces;

public interface FragmentCallNotify {
}
