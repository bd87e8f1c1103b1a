package com.fenlero.client.activity.adapter;

/**
 * Type of the adapterPrice fields of ActServiceDetailNew and ActServiceDetailNewV2. Those screens
 * declare the field but never build or call it (the price choice goes through ActPriceData and
 * AdapterPriceData), so the type has no members.
 */
public class AdapterPrice {
}
