/*
 * Shows a fixed purchase agreement as formatted text on a screen with a collapsing toolbar.
 * onCreate inflates the view binding, sets it as content, configures the toolbar through
 * setToolBar, then fills the text view from one inline HTML string. setToolBar reads the binding
 * field, so it only works after onCreate has assigned it. Tapping the toolbar's navigation icon
 * closes the screen like the back button and reports the click to the analytics helper.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ActivitySgadverPurchaseTermsBinding;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SGAdverPurchaseTermsActivity extends SGBaseAppCompatActivity {
    /**
     * Assigned in onCreate before setToolBar runs; setToolBar dereferences it for the collapsing
     * toolbar, so calling it earlier would throw a NullPointerException.
     */
    private ActivitySgadverPurchaseTermsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated and set as content before any of its views are used below.
        binding = ActivitySgadverPurchaseTermsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The same title goes to both the collapsing toolbar and the inner toolbar, so the header
        // reads the same whether expanded or collapsed.
        setToolBar(binding.toolbar, "考满分备考活动购买协议");
        // Html.fromHtml turns the markup into a styled Spanned text: each br tag becomes a line
        // break, b tags bold the section headings, and the font color attribute gives headings a
        // darker grey than the body clauses.
        binding.tvContent.setText(Html.fromHtml("<font style=\"line-height:1.5;\" color=\"#333333\">以下内容，甲方：示例机构，乙方：考满分的注册用户。</font><br/>" +
                "<br/><font style=\"line-height:1.5;\" color=\"#333333\"><b>一、账号使用规定</b></font><br/>" +
                "<font style=\"line-height:1.5;\" color=\"#666666\">1.1乙方在线支付考满分活动费用后，可以凭借个人账号及密码参加甲方提供的在线活动内容，进行回放观看及享受其它相关服务内容。<br/>" +
                "1.2培训账号与注册手机号码绑定，如有忘记密码等情况发生，可以通过手机号码自助找回。如果因手机号码使用不当造成无法找回账号密码的，由乙方自行承担损失。<br/>" +
                "1.3活动中的直播内容，回放时间为30天，起始时间为活动结束第二天，过期后甲方将会关闭该账号下的观看权限。</font><br/>" +
                "<br/><font style=\"line-height:1.5;\" color=\"#333333\"><b>二、甲方权利义务</b></font><br/>" +
                "<font style=\"line-height:1.5;\" color=\"#666666\">2.1甲方在乙方支付费用后，有义务完成约定活动内容。</font><br/>" +
                "<br/><font style=\"line-height:1.5;\" color=\"#333333\"><b>三、乙方或乙方监护人权利义务</b></font><br/>" +
                "<font style=\"line-height:1.5;\" color=\"#666666\">3.1乙方或乙方监护人应遵守甲方制定的有关活动安排及制度，与甲方保持密切联系和良好沟通。<br/>" +
                "3.2乙方或其监护人不得将个人账号以出售、出借、出租等任何形式转交给他人使用。<br/>" +
                "3.3对于使用本协议所产生的服务效果，甲方不做任何形式的保证与担保，甲方不对乙方做出任何夸大承诺。</font><br/>" +
                "<br/><font style=\"line-height:1.5;\" color=\"#333333\"><b>四、退费相关规定</b></font><br/>" +
                "<font style=\"line-height:1.5;\" color=\"#666666\">4.1乙方按照本协议约定付款后，本协议生效。<br/>" +
                "4.2购买付款后，如果甲方未能按协议提供约定活动内容，将给予乙方退费。如乙方因为自身的任何原因而要求退费，甲方不予支持。</font><br/>" +
                "<br/><font style=\"line-height:1.5;\" color=\"#333333\"><b>五、时间调整、暂停等相关规定</b></font><br/>" +
                "<font style=\"line-height:1.5;\" color=\"#666666\">5.1乙方购买的活动，为当期活动。如乙方因为自身原因，要求更换活动时间、暂停活动，甲方不予支持。</font><br/>" +
                "<br/><font style=\"line-height:1.5;\" color=\"#333333\"><b>六、知识产权</b></font><br/>" +
                "<font style=\"line-height:1.5;\" color=\"#666666\">6.1未经甲方书面同意，乙方不得对外出售甲方的内部资料，不得进行录音录像，不得向第三方提供或透露甲方的活动内容。对于甲方提供的各种文字、图片、音像资料或电子文档等各种素材，乙方仅限于为履行本协议的目的而使用。本协议履行完毕后，乙方不得将上述各种素材上传网络或用于任何其他场合和目的。如乙方违反本条规定，甲方有权要求乙方立即停止侵权，有权要求乙方赔偿甲方由此而产生的损失。不论本协议是否变更、解除或终止，本条款均具法律效力。<br/>" +
                "6.2乙方违反条款约定，售卖、翻录、转卖等其他未经甲方允许的行为，甲方将通过法律途径解决，并有权要求乙方承担本人及获益方给甲方造成的全部损失，包括但并不限于诉讼费、公证费等其他费用。</font><br/>" +
                "<br/><font style=\"line-height:1.5;\" color=\"#333333\"><b>七、不可抗力</b></font><br/>" +
                "<font style=\"line-height:1.5;\" color=\"#666666\">7.1本协议所称“不可抗力”，系指不能预见、不能避免并不能克服的客观情况，如重大自然灾害、瘟疫、战争、骚乱等。 <br/>" +
                "7.2任何一方因不可抗力事件而不能履行本协议的，可在事件影响范围内相应免责，但该方应立即通知对方，并自不可抗力事件发生之日起15日内提供有关部门出具的有效证明。</font><br/>" +
                "<br/><font style=\"line-height:1.5;\" color=\"#333333\"><b>八、适用法律及争议解决</b></font><br/>" +
                "<font style=\"line-height:1.5;\" color=\"#666666\">8.1本协议的效力、履行、解释及争议等均适用中华人民共和国法律。<br/>" +
                "8.2因本协议所生及与本协议相关的一切争议，应由双方协商解决；如协商不成，任何一方可向<br/>" +
                "甲方所在地有管辖权的人民法院提起诉讼。</font><br/>" +
                "<br/><font style=\"line-height:1.5;\" color=\"#333333\"><b>九、保密条款</b></font><br/>" +
                "<font style=\"line-height:1.5;\" color=\"#666666\">9.1双方承诺对本协议的内容负有保密义务，不向第三方披露。<br/>" +
                "9.2双方保证在协议履行过程中知悉的任何对方的个人秘密、公司秘密及商业秘密，都要承担保密义务。不论本协议是否变更、解除或终止，本条款均具法律效力。</font><br/>" +
                "<br/><font style=\"line-height:1.5;\" color=\"#333333\"><b>十、其他</b></font><br/>" +
                "<font style=\"line-height:1.5;\" color=\"#666666\">10.1本协议自甲方盖章、乙方签字后生效；若乙方为未满十八周岁的未成年人需乙方监护人签字。<br/>" +
                "10.2对本协议的任何修订或补充，均须以书面形式完成。<br/>" +
                "10.3本协议一式两份，双方各执一份，具有同等法律效力。</font><br/>" +
                "<br/>"));
    }
    /**
     * Used from onCreate after the binding exists; titleData is shown as-is.
     */
    protected void setToolBar(final Toolbar toolbar, String titleData) {
        binding.collapsingToolbar.setTitle(titleData);
        toolbar.setTitle(titleData);
        // getSupportActionBar returns the toolbar's action bar only after this call, so the two
        // calls below depend on this order.
        setSupportActionBar(toolbar);
        // Enabling home-as-up makes the action bar fill in its default navigation icon, so the
        // custom icon has to be set afterwards or it would be replaced.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.sg_icon_fork);
        // This listener takes over navigation clicks, so a tap runs onBackPressed instead of the
        // action bar's usual up handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                // Reports the tap to the Sensors Data tracking helper after the back action has
                // been started.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }
}
