/*
 * Row type for the phone book list; PhoneBookAdapter uses getType as the view type and as the
 * layout to inflate.
 */
package com.quanenix.box.ui.facelift.phonebook;

public interface ListItem {

    int getType();

}
