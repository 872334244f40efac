package com.j176163009.gkv.mvp.model.entity

/**
 * A spec of a new-user goods item; no field of it is read yet.
 */
class NewExclusiveSpecList
