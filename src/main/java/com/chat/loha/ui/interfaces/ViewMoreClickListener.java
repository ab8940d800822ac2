/*
 * Callback contract: an implementer receives an int position and its accompanying text.
 */
package com.chat.loha.ui.interfaces;

public interface ViewMoreClickListener {

    void viewMoreClicked(int position, String text);
}
