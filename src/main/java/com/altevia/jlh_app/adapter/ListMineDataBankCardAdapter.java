/*
 * Declares an adapter class that has no fields, constructors or methods.
 */
package com.altevia.jlh_app.adapter;

public class ListMineDataBankCardAdapter {
}
