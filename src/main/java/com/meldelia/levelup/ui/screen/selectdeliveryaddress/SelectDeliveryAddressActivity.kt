/*
 * Hosts the picker fragment, which is added only once, and splits the address flows: adding runs
 * from the activity and finishes with the new address, editing runs from the fragment and reloads
 * the list, and picking finishes at once.
 */
package com.meldelia.levelup.ui.screen.selectdeliveryaddress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentTransaction
import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.ui.activity.LevelUpSupportActivity
import com.meldelia.levelup.ui.fragment.ixletra.AbstractDeliveryAddressPickerFragment
import com.meldelia.levelup.ui.screen.editdeliveryaddress.EditDeliveryAddressActivity
import app.common.kit.base.util.helper.AnalyticsHelper
import app.main.core.ui.activity.BaseActivity
import app.resources.strings.LayoutRes
import app.resources.strings.StringResourceIds
import app.resources.strings.IdRes as ViewIds
import app.util.IdGenerator

/**
 * Hosts the address picker fragment and returns the picked or newly added address to the caller as
 * RESULT_OK, under the "com.meldelia.levelup.menulanding.extra.ADDRESS" extra.
 */
class SelectDeliveryAddressActivity : BaseActivity() {

  /**
   * Lazily created id-to-view map, read only through findViewCached.
   */
  private var viewCache: HashMap<Int, View>? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(LayoutRes.levelup_activity_select_delivery_address)

    // After recreation the fragment manager restores the picker, so it is added only once.
    if (savedInstanceState != null) return
    val fragment = IxleTraDeliveryAddressPickerFragmentImpl()
    val transaction = supportFragmentManager.beginTransaction()
    // the fragment is added to the container
    transaction.add(
      (findViewCached(ViewIds.levelup_activity_content) as FrameLayout).id,
      fragment,
      IxleTraDeliveryAddressPickerFragmentImpl::class.java.name
    )
    transaction.commit()
  }

  /**
   * Finishing here without setResult leaves the caller with RESULT_CANCELED.
   */
  override fun onBackPressed() {
    super.onBackPressed()
    finish()
  }

  /**
   * Started from the activity, so its result returns to the activity's onActivityResult.
   */
  private fun startAddAddress() {
    val intent = AnalyticsHelper.createIntent(this, getString(StringResourceIds.levelup_activity_add_delivery_address))
    startActivityForResult(intent, REQUEST_ADD_ADDRESS)
  }

  /**
   * Calling super lets FragmentActivity route results of requests the fragment started back to
   * that fragment.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Missing data ends handling, even for RESULT_OK.
    if (data == null) return
    if (requestCode == REQUEST_ADD_ADDRESS && resultCode == Activity.RESULT_OK) {
      // The !! throws if a RESULT_OK reply lacks an address under userAddressKey.
      val userAddress: UserAddress = data.getParcelableExtra(EditDeliveryAddressActivity.userAddressKey)!!
      setResultAndFinish(userAddress)
    }
  }

  /**
   * Both the picker's selection and a newly added address end here.
   */
  private fun setResultAndFinish(address: UserAddress) {
    val intent = Intent()
    intent.putExtra("com.meldelia.levelup.menulanding.extra.ADDRESS", address)
    setResult(Activity.RESULT_OK, intent)
    this.finish()
  }

  /**
   * Each id goes to findViewById once and is then served from the map; null results are not
   * stored, since getOrPut treats null as absent.
   */
  fun findViewCached(id: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    return viewCache!!.getOrPut(id) {
      findViewById<View>(id)
    }
  }

  /**
   * Request codes from IdGenerator separate the add flow, handled by the activity, from the edit
   * flow, handled by the fragment.
   */
  companion object {
    private val DELIVERY_ADDRESS_KEY = AnalyticsHelper.extraKey(LevelUpSupportActivity::class.java, "deliveryAddress")
    val REQUEST_ADD_ADDRESS = IdGenerator.generateId()
    val REQUEST_EDIT_ADDRESS = IdGenerator.generateId()
  }

  class IxleTraDeliveryAddressPickerFragmentImpl : AbstractDeliveryAddressPickerFragment() {

    /**
     * Started from the fragment, so the edit result comes back to this fragment's
     * onActivityResult.
     */
    override fun onAddressChosen(address: UserAddress) {
      val intent = AnalyticsHelper.createIntentFromRes(requireContext(), StringResourceIds.levelup_activity_add_delivery_address)
      EditDeliveryAddressActivity.putUserAddress(intent, address)
      startActivityForResult(intent, REQUEST_EDIT_ADDRESS)
    }

    /**
     * The back stack is popped before the activity finishes with the selection.
     */
    override fun onDeliveryAddressSelected(value: UserAddress) {
      requireFragmentManager().popBackStack()
      (requireActivity() as SelectDeliveryAddressActivity).setResultAndFinish(value)
    }

    override fun onAddAddressClicked() {
      (requireActivity() as SelectDeliveryAddressActivity).startAddAddress()
    }

    /**
     * Only a successful edit hides the list and reloads the addresses; super is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      if (requestCode == REQUEST_EDIT_ADDRESS && resultCode == Activity.RESULT_OK) {
        setListShown(false)
        refreshAddresses()
      }
    }

    override fun onDestroyView() {
      super.onDestroyView()
    }
  }
}
