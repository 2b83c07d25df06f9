package com.lorvenex.banglavoicetotext

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar

fun FloatingActionButton.h() = hide()

fun FloatingActionButton.n() = show()

fun Snackbar.h(): Snackbar = setAction("Action", null)

fun Snackbar.i() = show()
