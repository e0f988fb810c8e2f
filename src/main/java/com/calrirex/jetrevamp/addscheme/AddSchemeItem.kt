/*
 * Declares AddSchemeItem as an a_2 typed with UpdateTransactionDetail, adding no members of its
 * own.
 */
package com.calrirex.jetrevamp.addscheme

import pi.a_2
import transaction.UpdateTransactionDetail

class AddSchemeItem:a_2<UpdateTransactionDetail>()
