/*
 * Click callback that carries the clicked view, its adapter position and a string value.
 */
package com.chat.loha.controller.interfaces;

import android.view.View;

public interface OnCardClickListner {
    void OnCardClicked(View view, int position, String value);
}
