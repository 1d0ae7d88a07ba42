package com.prinoro.caro.adapter

/** What a tap on a filter value needs: the sheet's adapter and the group row it belongs to. */
class FilterClickListener(val adapter: ApiFilterAdapter, val holder: ApiFilterAdapter.FilterDataHolder)
