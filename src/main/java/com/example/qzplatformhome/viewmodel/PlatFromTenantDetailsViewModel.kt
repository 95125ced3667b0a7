/*
 * Declares a ViewModel with no fields or methods of its own beyond the base ViewModel.
 */
package com.example.qzplatformhome.viewmodel

import androidx.lifecycle.ViewModel

class PlatFromTenantDetailsViewModel:ViewModel() {
}
