package com.melrinia.kyshare.ui.fragment

import com.melrinia.kybaseapp.model.ShearEnum

/**
 * The share panel that IShareService.showShareView opens: the panel and share flow of
 * ShareCommonFragment, shown under its own tag.
 */
class ShareCommonViewFragment : ShareCommonFragment() {

    companion object {

        fun newShareCommonFragmentInstance(
            shareText: String?,
            shareTitle: String?,
            shareUrl: String?,
            shareImage: String?,
            shareType: ShearEnum.ShareContentTypeEnum,
            platType: ShearEnum.SharePlatType?,
            viewTitle: String?): ShareCommonViewFragment {
            val fragment = ShareCommonViewFragment()
            fragment.arguments = ShareCommonFragment.newShareCommonFragmentInstance(
                shareText, shareTitle, shareUrl, shareImage, shareType, platType, viewTitle).arguments
            return fragment
        }
    }
}
