/*
 * Holds typed references to 74 views from the activity_glolive_video layout, so callers can use
 * them without doing their own id lookups. Callers get an instance from one of the two inflate
 * methods, which inflate the layout and pass its root to bind. Callers that already have the view
 * tree can call bind directly instead. bind looks up each id in turn under the root and passes the
 * results, with the root cast to ConstraintLayout, to the private constructor, which stores them
 * in final fields. If any lookup returns null, no instance is made and a NullPointerException
 * names the first missing id, so a binding that is returned never holds a null view.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.garrora.glo.live.media.GLOIjkVideoView;

/**
 * The class is final and its only constructor is private, so bind is the only way to make an
 * instance. Each field is assigned once there and never changes, so a binding stays tied to the
 * one view tree it was built from.
 */
public final class ActivityGloliveVideoBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. It is the very object passed to bind, or produced
     * by inflate, only cast to ConstraintLayout, so it is never a copy.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like every public field below, this one is non-null whenever a binding exists, because bind
     * builds the binding only after all 74 lookups have returned a view.
     */
    @NonNull
    public final EditText etLandscapeMessage;

    @NonNull
    public final EditText etMessage;

    /**
     * The hwlLine, kmfLine and viewLine fields are typed as plain View, so only View methods such
     * as setVisibility can be called on them without a cast. bind stores whatever view carries the
     * id, whatever its class.
     */
    @NonNull
    public final View hwlLine1;

    @NonNull
    public final View hwlLine2;

    @NonNull
    public final View hwlLine3;

    @NonNull
    public final View hwlLine4;

    /**
     * The ImageView fields hold whatever ImageView subclass the layout declares under each id. The
     * binding only passes the reference along and sets no image or listener.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivChange;

    @NonNull
    public final ImageView ivHwl1;

    @NonNull
    public final ImageView ivHwl2;

    @NonNull
    public final ImageView ivHwl3;

    @NonNull
    public final ImageView ivHwl4;

    @NonNull
    public final ImageView ivHwl5;

    @NonNull
    public final ImageView ivKmf1;

    @NonNull
    public final ImageView ivKmf2;

    @NonNull
    public final ImageView ivKmf3;

    @NonNull
    public final ImageView ivKmf4;

    @NonNull
    public final ImageView ivMessageType;

    @NonNull
    public final ImageView ivNewDiscussTip;

    @NonNull
    public final ImageView ivRecommend;

    @NonNull
    public final ImageView ivRecommend2;

    @NonNull
    public final View kmfLine1;

    @NonNull
    public final View kmfLine2;

    @NonNull
    public final View kmfLine3;

    /**
     * The LinearLayout, RelativeLayout and NestedScrollView fields are containers of the layout.
     * Changing what they hold at runtime changes the live tree that getRoot returns, because the
     * binding shares those objects.
     */
    @NonNull
    public final LinearLayout llBottomMessage;

    @NonNull
    public final LinearLayout llBottomMessageTip;

    @NonNull
    public final LinearLayout llBottomTip;

    @NonNull
    public final LinearLayout llLandscapeMessage;

    @NonNull
    public final LinearLayout llLoginTip;

    @NonNull
    public final LinearLayout llType;

    @NonNull
    public final NestedScrollView nsvContent;

    @NonNull
    public final RelativeLayout rlDiscussArea;

    @NonNull
    public final RelativeLayout rlOther;

    @NonNull
    public final RelativeLayout rlTitle;

    /**
     * The binding only hands over the reference. A RecyclerView shows no items until it has an
     * adapter, and it also needs a layout manager unless the layout XML supplies one.
     */
    @NonNull
    public final RecyclerView rvChatRoom;

    @NonNull
    public final TextView tvAct;

    @NonNull
    public final TextView tvDiscuss;

    @NonNull
    public final TextView tvDoubleTeacher;

    @NonNull
    public final TextView tvDoubleTeacherDescribe;

    @NonNull
    public final TextView tvGmat;

    @NonNull
    public final TextView tvGre;

    @NonNull
    public final TextView tvGroupBackground;

    @NonNull
    public final TextView tvHwlHistory1;

    @NonNull
    public final TextView tvHwlHistory2;

    @NonNull
    public final TextView tvHwlHistory3;

    @NonNull
    public final TextView tvHwlHistory4;

    @NonNull
    public final TextView tvIelts;

    @NonNull
    public final TextView tvInteractive;

    @NonNull
    public final TextView tvInteractiveDescribe;

    @NonNull
    public final TextView tvIntroduce;

    @NonNull
    public final TextView tvKmfBackground;

    @NonNull
    public final TextView tvKmfData;

    @NonNull
    public final TextView tvKmfDataDescribe;

    @NonNull
    public final TextView tvKmfIntroduceContent;

    @NonNull
    public final TextView tvLandscapeSendMessage;

    @NonNull
    public final TextView tvLandscapeSendMessageTip;

    @NonNull
    public final TextView tvLogin;

    @NonNull
    public final TextView tvLoginTop;

    @NonNull
    public final TextView tvOther;

    @NonNull
    public final TextView tvOurCourse;

    @NonNull
    public final TextView tvOurData;

    @NonNull
    public final TextView tvOurService;

    @NonNull
    public final TextView tvOurTeachers;

    @NonNull
    public final TextView tvSat;

    @NonNull
    public final TextView tvSendMessage;

    @NonNull
    public final TextView tvServiceTip;

    @NonNull
    public final TextView tvTeacherBackground;

    @NonNull
    public final TextView tvTeacherIntroduction;

    @NonNull
    public final TextView tvToefl;

    @NonNull
    public final TextView tvWatchTimeTop;

    /**
     * Its class comes from outside the Android and AndroidX libraries imported here. bind finds it
     * by id like every other view, and the binding does nothing with it beyond storing it.
     */
    @NonNull
    public final GLOIjkVideoView videoView;

    @NonNull
    public final View viewLineDiscuss;

    @NonNull
    public final View viewLineOther;

    /**
     * Like the RecyclerView above, a ViewPager shows no pages until the caller gives it an
     * adapter. The binding only stores the reference.
     */
    @NonNull
    public final ViewPager vpTeachers;

    private ActivityGloliveVideoBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etLandscapeMessage,
                                        @NonNull EditText etMessage, @NonNull View hwlLine1, @NonNull View hwlLine2,
                                        @NonNull View hwlLine3, @NonNull View hwlLine4, @NonNull ImageView ivBack,
                                        @NonNull ImageView ivChange, @NonNull ImageView ivHwl1,
                                        @NonNull ImageView ivHwl2, @NonNull ImageView ivHwl3,
                                        @NonNull ImageView ivHwl4, @NonNull ImageView ivHwl5,
                                        @NonNull ImageView ivKmf1, @NonNull ImageView ivKmf2,
                                        @NonNull ImageView ivKmf3, @NonNull ImageView ivKmf4,
                                        @NonNull ImageView ivMessageType, @NonNull ImageView ivNewDiscussTip,
                                        @NonNull ImageView ivRecommend, @NonNull ImageView ivRecommend2,
                                        @NonNull View kmfLine1, @NonNull View kmfLine2, @NonNull View kmfLine3,
                                        @NonNull LinearLayout llBottomMessage,
                                        @NonNull LinearLayout llBottomMessageTip, @NonNull LinearLayout llBottomTip,
                                        @NonNull LinearLayout llLandscapeMessage, @NonNull LinearLayout llLoginTip,
                                        @NonNull LinearLayout llType, @NonNull NestedScrollView nsvContent,
                                        @NonNull RelativeLayout rlDiscussArea, @NonNull RelativeLayout rlOther,
                                        @NonNull RelativeLayout rlTitle, @NonNull RecyclerView rvChatRoom,
                                        @NonNull TextView tvAct, @NonNull TextView tvDiscuss,
                                        @NonNull TextView tvDoubleTeacher, @NonNull TextView tvDoubleTeacherDescribe,
                                        @NonNull TextView tvGmat, @NonNull TextView tvGre,
                                        @NonNull TextView tvGroupBackground, @NonNull TextView tvHwlHistory1,
                                        @NonNull TextView tvHwlHistory2, @NonNull TextView tvHwlHistory3,
                                        @NonNull TextView tvHwlHistory4, @NonNull TextView tvIelts,
                                        @NonNull TextView tvInteractive, @NonNull TextView tvInteractiveDescribe,
                                        @NonNull TextView tvIntroduce, @NonNull TextView tvKmfBackground,
                                        @NonNull TextView tvKmfData, @NonNull TextView tvKmfDataDescribe,
                                        @NonNull TextView tvKmfIntroduceContent,
                                        @NonNull TextView tvLandscapeSendMessage,
                                        @NonNull TextView tvLandscapeSendMessageTip, @NonNull TextView tvLogin,
                                        @NonNull TextView tvLoginTop, @NonNull TextView tvOther,
                                        @NonNull TextView tvOurCourse, @NonNull TextView tvOurData,
                                        @NonNull TextView tvOurService, @NonNull TextView tvOurTeachers,
                                        @NonNull TextView tvSat, @NonNull TextView tvSendMessage,
                                        @NonNull TextView tvServiceTip, @NonNull TextView tvTeacherBackground,
                                        @NonNull TextView tvTeacherIntroduction, @NonNull TextView tvToefl,
                                        @NonNull TextView tvWatchTimeTop, @NonNull GLOIjkVideoView videoView,
                                        @NonNull View viewLineDiscuss, @NonNull View viewLineOther,
                                        @NonNull ViewPager vpTeachers) {
        // These are plain assignments. No view is touched, moved or configured, so building a
        // binding has no effect on the view tree itself.
        this.rootView = rootView;
        this.etLandscapeMessage = etLandscapeMessage;
        this.etMessage = etMessage;
        this.hwlLine1 = hwlLine1;
        this.hwlLine2 = hwlLine2;
        this.hwlLine3 = hwlLine3;
        this.hwlLine4 = hwlLine4;
        this.ivBack = ivBack;
        this.ivChange = ivChange;
        this.ivHwl1 = ivHwl1;
        this.ivHwl2 = ivHwl2;
        this.ivHwl3 = ivHwl3;
        this.ivHwl4 = ivHwl4;
        this.ivHwl5 = ivHwl5;
        this.ivKmf1 = ivKmf1;
        this.ivKmf2 = ivKmf2;
        this.ivKmf3 = ivKmf3;
        this.ivKmf4 = ivKmf4;
        this.ivMessageType = ivMessageType;
        this.ivNewDiscussTip = ivNewDiscussTip;
        this.ivRecommend = ivRecommend;
        this.ivRecommend2 = ivRecommend2;
        this.kmfLine1 = kmfLine1;
        this.kmfLine2 = kmfLine2;
        this.kmfLine3 = kmfLine3;
        this.llBottomMessage = llBottomMessage;
        this.llBottomMessageTip = llBottomMessageTip;
        this.llBottomTip = llBottomTip;
        this.llLandscapeMessage = llLandscapeMessage;
        this.llLoginTip = llLoginTip;
        this.llType = llType;
        this.nsvContent = nsvContent;
        this.rlDiscussArea = rlDiscussArea;
        this.rlOther = rlOther;
        this.rlTitle = rlTitle;
        this.rvChatRoom = rvChatRoom;
        this.tvAct = tvAct;
        this.tvDiscuss = tvDiscuss;
        this.tvDoubleTeacher = tvDoubleTeacher;
        this.tvDoubleTeacherDescribe = tvDoubleTeacherDescribe;
        this.tvGmat = tvGmat;
        this.tvGre = tvGre;
        this.tvGroupBackground = tvGroupBackground;
        this.tvHwlHistory1 = tvHwlHistory1;
        this.tvHwlHistory2 = tvHwlHistory2;
        this.tvHwlHistory3 = tvHwlHistory3;
        this.tvHwlHistory4 = tvHwlHistory4;
        this.tvIelts = tvIelts;
        this.tvInteractive = tvInteractive;
        this.tvInteractiveDescribe = tvInteractiveDescribe;
        this.tvIntroduce = tvIntroduce;
        this.tvKmfBackground = tvKmfBackground;
        this.tvKmfData = tvKmfData;
        this.tvKmfDataDescribe = tvKmfDataDescribe;
        this.tvKmfIntroduceContent = tvKmfIntroduceContent;
        this.tvLandscapeSendMessage = tvLandscapeSendMessage;
        this.tvLandscapeSendMessageTip = tvLandscapeSendMessageTip;
        this.tvLogin = tvLogin;
        this.tvLoginTop = tvLoginTop;
        this.tvOther = tvOther;
        this.tvOurCourse = tvOurCourse;
        this.tvOurData = tvOurData;
        this.tvOurService = tvOurService;
        this.tvOurTeachers = tvOurTeachers;
        this.tvSat = tvSat;
        this.tvSendMessage = tvSendMessage;
        this.tvServiceTip = tvServiceTip;
        this.tvTeacherBackground = tvTeacherBackground;
        this.tvTeacherIntroduction = tvTeacherIntroduction;
        this.tvToefl = tvToefl;
        this.tvWatchTimeTop = tvWatchTimeTop;
        this.videoView = videoView;
        this.viewLineDiscuss = viewLineDiscuss;
        this.viewLineOther = viewLineOther;
        // This is the last assignment. Any field added later must be assigned here and also listed
        // at the matching position in both the parameter list and the call in bind.
        this.vpTeachers = vpTeachers;
    }

    /**
     * The return type narrows ViewBinding's View to ConstraintLayout, so callers get the concrete
     * layout class without a cast.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same object on every call, namely the view that was passed to bind.
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. With a null parent, LayoutInflater has nothing
     * from which to build LayoutParams for the layout's root, so layout_width, layout_height and
     * the other layout_ attributes on that root are dropped. The view gets params only when
     * something later adds it to a parent.
     */
    @NonNull
    public static ActivityGloliveVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given, the inflater uses it to build the root's LayoutParams from the XML,
     * even when nothing is attached. parent must be non-null whenever attachToParent is true.
     * Otherwise parent.addView throws a NullPointerException before bind ever runs.
     */
    @NonNull
    public static ActivityGloliveVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // false is always passed to the inflater, whatever the caller asked. With true,
        // LayoutInflater returns the parent rather than the layout's own root, and bind would then
        // cast and search the wrong view. Attaching is done separately just below.
        View root = inflater.inflate(R.layout.activity_glolive_video, parent, false);
        // The root is added to parent before bind runs. So if bind then throws for a missing id,
        // the inflated tree is already attached to parent, even though no binding is returned.
        if (attachToParent) {
            parent.addView(root);
        }
        // The inflated root goes through the same lookups as a tree built any other way, so both
        // inflate methods have the same failure rules as bind.
        return bind(root);
    }

    /**
     * Accepts any view tree whose root is a ConstraintLayout containing all 74 ids. findViewById
     * checks the root itself and then every descendant, so the views may be nested at any depth.
     * If an id occurs more than once, the binding keeps whichever view findViewById returns first.
     * Each call makes 74 separate tree searches, so a caller that keeps the binding avoids
     * repeating that cost.
     */
    @NonNull
    public static ActivityGloliveVideoBinding bind(@NonNull View rootView) {
        // On the first view that is not found, leave the block with its id for the error message.
        int id;
        // Every lookup that fails breaks out of this labeled block, and the only way out of it
        // without a break is the return at its end. So the code after the block runs only on
        // failure, and id then still holds the failed lookup's id.
        missingId:
        {
            // id is set before each lookup, not after, so that it names the current view at the
            // moment of a break. A new lookup added without first setting id would report the
            // previous view's id when it fails.
            id = R.id.etLandscapeMessage;
            // findViewById is generic, so assigning its result to EditText inserts a cast. If the
            // layout ever declares another class under this id, bind throws a ClassCastException
            // here rather than the missing-view error. The same holds for every typed lookup
            // below.
            EditText etLandscapeMessage = rootView.findViewById(id);
            if (etLandscapeMessage == null) {
                break missingId;
            }

            // Each lookup is independent of the ones before it. The order matters only for which
            // id the error names when more than one view is missing.
            id = R.id.etMessage;
            EditText etMessage = rootView.findViewById(id);
            if (etMessage == null) {
                break missingId;
            }

            id = R.id.hwlLine1;
            View hwlLine1 = rootView.findViewById(id);
            if (hwlLine1 == null) {
                break missingId;
            }

            id = R.id.hwlLine2;
            View hwlLine2 = rootView.findViewById(id);
            if (hwlLine2 == null) {
                break missingId;
            }

            id = R.id.hwlLine3;
            View hwlLine3 = rootView.findViewById(id);
            if (hwlLine3 == null) {
                break missingId;
            }

            id = R.id.hwlLine4;
            View hwlLine4 = rootView.findViewById(id);
            if (hwlLine4 == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivChange;
            ImageView ivChange = rootView.findViewById(id);
            if (ivChange == null) {
                break missingId;
            }

            id = R.id.ivHwl1;
            ImageView ivHwl1 = rootView.findViewById(id);
            if (ivHwl1 == null) {
                break missingId;
            }

            id = R.id.ivHwl2;
            ImageView ivHwl2 = rootView.findViewById(id);
            if (ivHwl2 == null) {
                break missingId;
            }

            id = R.id.ivHwl3;
            ImageView ivHwl3 = rootView.findViewById(id);
            if (ivHwl3 == null) {
                break missingId;
            }

            id = R.id.ivHwl4;
            ImageView ivHwl4 = rootView.findViewById(id);
            if (ivHwl4 == null) {
                break missingId;
            }

            id = R.id.ivHwl5;
            ImageView ivHwl5 = rootView.findViewById(id);
            if (ivHwl5 == null) {
                break missingId;
            }

            id = R.id.ivKmf1;
            ImageView ivKmf1 = rootView.findViewById(id);
            if (ivKmf1 == null) {
                break missingId;
            }

            id = R.id.ivKmf2;
            ImageView ivKmf2 = rootView.findViewById(id);
            if (ivKmf2 == null) {
                break missingId;
            }

            id = R.id.ivKmf3;
            ImageView ivKmf3 = rootView.findViewById(id);
            if (ivKmf3 == null) {
                break missingId;
            }

            id = R.id.ivKmf4;
            ImageView ivKmf4 = rootView.findViewById(id);
            if (ivKmf4 == null) {
                break missingId;
            }

            id = R.id.ivMessageType;
            ImageView ivMessageType = rootView.findViewById(id);
            if (ivMessageType == null) {
                break missingId;
            }

            id = R.id.ivNewDiscussTip;
            ImageView ivNewDiscussTip = rootView.findViewById(id);
            if (ivNewDiscussTip == null) {
                break missingId;
            }

            id = R.id.ivRecommend;
            ImageView ivRecommend = rootView.findViewById(id);
            if (ivRecommend == null) {
                break missingId;
            }

            // The two recommend images are looked up separately, and failing either one stops the
            // whole bind. The second cannot stand in for the first.
            id = R.id.ivRecommend2;
            ImageView ivRecommend2 = rootView.findViewById(id);
            if (ivRecommend2 == null) {
                break missingId;
            }

            id = R.id.kmfLine1;
            View kmfLine1 = rootView.findViewById(id);
            if (kmfLine1 == null) {
                break missingId;
            }

            id = R.id.kmfLine2;
            View kmfLine2 = rootView.findViewById(id);
            if (kmfLine2 == null) {
                break missingId;
            }

            id = R.id.kmfLine3;
            View kmfLine3 = rootView.findViewById(id);
            if (kmfLine3 == null) {
                break missingId;
            }

            id = R.id.llBottomMessage;
            LinearLayout llBottomMessage = rootView.findViewById(id);
            if (llBottomMessage == null) {
                break missingId;
            }

            id = R.id.llBottomMessageTip;
            LinearLayout llBottomMessageTip = rootView.findViewById(id);
            if (llBottomMessageTip == null) {
                break missingId;
            }

            id = R.id.llBottomTip;
            LinearLayout llBottomTip = rootView.findViewById(id);
            if (llBottomTip == null) {
                break missingId;
            }

            id = R.id.llLandscapeMessage;
            LinearLayout llLandscapeMessage = rootView.findViewById(id);
            if (llLandscapeMessage == null) {
                break missingId;
            }

            id = R.id.llLoginTip;
            LinearLayout llLoginTip = rootView.findViewById(id);
            if (llLoginTip == null) {
                break missingId;
            }

            id = R.id.llType;
            LinearLayout llType = rootView.findViewById(id);
            if (llType == null) {
                break missingId;
            }

            id = R.id.nsvContent;
            NestedScrollView nsvContent = rootView.findViewById(id);
            if (nsvContent == null) {
                break missingId;
            }

            id = R.id.rlDiscussArea;
            RelativeLayout rlDiscussArea = rootView.findViewById(id);
            if (rlDiscussArea == null) {
                break missingId;
            }

            id = R.id.rlOther;
            RelativeLayout rlOther = rootView.findViewById(id);
            if (rlOther == null) {
                break missingId;
            }

            id = R.id.rlTitle;
            RelativeLayout rlTitle = rootView.findViewById(id);
            if (rlTitle == null) {
                break missingId;
            }

            // A RecyclerView found here comes back empty and unconfigured. Nothing in bind gives
            // it an adapter or a layout manager.
            id = R.id.rvChatRoom;
            RecyclerView rvChatRoom = rootView.findViewById(id);
            if (rvChatRoom == null) {
                break missingId;
            }

            id = R.id.tvAct;
            TextView tvAct = rootView.findViewById(id);
            if (tvAct == null) {
                break missingId;
            }

            id = R.id.tvDiscuss;
            TextView tvDiscuss = rootView.findViewById(id);
            if (tvDiscuss == null) {
                break missingId;
            }

            id = R.id.tvDoubleTeacher;
            TextView tvDoubleTeacher = rootView.findViewById(id);
            if (tvDoubleTeacher == null) {
                break missingId;
            }

            id = R.id.tvDoubleTeacherDescribe;
            TextView tvDoubleTeacherDescribe = rootView.findViewById(id);
            if (tvDoubleTeacherDescribe == null) {
                break missingId;
            }

            id = R.id.tvGmat;
            TextView tvGmat = rootView.findViewById(id);
            if (tvGmat == null) {
                break missingId;
            }

            // For example, suppose both tvGre and vpTeachers are missing. The earlier lookups all
            // succeed. Then id becomes R.id.tvGre, findViewById returns null, and control breaks
            // out. The message therefore names tvGre, and vpTeachers is never checked at all.
            id = R.id.tvGre;
            TextView tvGre = rootView.findViewById(id);
            if (tvGre == null) {
                break missingId;
            }

            id = R.id.tvGroupBackground;
            TextView tvGroupBackground = rootView.findViewById(id);
            if (tvGroupBackground == null) {
                break missingId;
            }

            id = R.id.tvHwlHistory1;
            TextView tvHwlHistory1 = rootView.findViewById(id);
            if (tvHwlHistory1 == null) {
                break missingId;
            }

            id = R.id.tvHwlHistory2;
            TextView tvHwlHistory2 = rootView.findViewById(id);
            if (tvHwlHistory2 == null) {
                break missingId;
            }

            id = R.id.tvHwlHistory3;
            TextView tvHwlHistory3 = rootView.findViewById(id);
            if (tvHwlHistory3 == null) {
                break missingId;
            }

            id = R.id.tvHwlHistory4;
            TextView tvHwlHistory4 = rootView.findViewById(id);
            if (tvHwlHistory4 == null) {
                break missingId;
            }

            id = R.id.tvIelts;
            TextView tvIelts = rootView.findViewById(id);
            if (tvIelts == null) {
                break missingId;
            }

            id = R.id.tvInteractive;
            TextView tvInteractive = rootView.findViewById(id);
            if (tvInteractive == null) {
                break missingId;
            }

            id = R.id.tvInteractiveDescribe;
            TextView tvInteractiveDescribe = rootView.findViewById(id);
            if (tvInteractiveDescribe == null) {
                break missingId;
            }

            id = R.id.tvIntroduce;
            TextView tvIntroduce = rootView.findViewById(id);
            if (tvIntroduce == null) {
                break missingId;
            }

            id = R.id.tvKmfBackground;
            TextView tvKmfBackground = rootView.findViewById(id);
            if (tvKmfBackground == null) {
                break missingId;
            }

            id = R.id.tvKmfData;
            TextView tvKmfData = rootView.findViewById(id);
            if (tvKmfData == null) {
                break missingId;
            }

            id = R.id.tvKmfDataDescribe;
            TextView tvKmfDataDescribe = rootView.findViewById(id);
            if (tvKmfDataDescribe == null) {
                break missingId;
            }

            id = R.id.tvKmfIntroduceContent;
            TextView tvKmfIntroduceContent = rootView.findViewById(id);
            if (tvKmfIntroduceContent == null) {
                break missingId;
            }

            id = R.id.tvLandscapeSendMessage;
            TextView tvLandscapeSendMessage = rootView.findViewById(id);
            if (tvLandscapeSendMessage == null) {
                break missingId;
            }

            id = R.id.tvLandscapeSendMessageTip;
            TextView tvLandscapeSendMessageTip = rootView.findViewById(id);
            if (tvLandscapeSendMessageTip == null) {
                break missingId;
            }

            id = R.id.tvLogin;
            TextView tvLogin = rootView.findViewById(id);
            if (tvLogin == null) {
                break missingId;
            }

            id = R.id.tvLoginTop;
            TextView tvLoginTop = rootView.findViewById(id);
            if (tvLoginTop == null) {
                break missingId;
            }

            id = R.id.tvOther;
            TextView tvOther = rootView.findViewById(id);
            if (tvOther == null) {
                break missingId;
            }

            id = R.id.tvOurCourse;
            TextView tvOurCourse = rootView.findViewById(id);
            if (tvOurCourse == null) {
                break missingId;
            }

            id = R.id.tvOurData;
            TextView tvOurData = rootView.findViewById(id);
            if (tvOurData == null) {
                break missingId;
            }

            id = R.id.tvOurService;
            TextView tvOurService = rootView.findViewById(id);
            if (tvOurService == null) {
                break missingId;
            }

            id = R.id.tvOurTeachers;
            TextView tvOurTeachers = rootView.findViewById(id);
            if (tvOurTeachers == null) {
                break missingId;
            }

            id = R.id.tvSat;
            TextView tvSat = rootView.findViewById(id);
            if (tvSat == null) {
                break missingId;
            }

            id = R.id.tvSendMessage;
            TextView tvSendMessage = rootView.findViewById(id);
            if (tvSendMessage == null) {
                break missingId;
            }

            id = R.id.tvServiceTip;
            TextView tvServiceTip = rootView.findViewById(id);
            if (tvServiceTip == null) {
                break missingId;
            }

            id = R.id.tvTeacherBackground;
            TextView tvTeacherBackground = rootView.findViewById(id);
            if (tvTeacherBackground == null) {
                break missingId;
            }

            id = R.id.tvTeacherIntroduction;
            TextView tvTeacherIntroduction = rootView.findViewById(id);
            if (tvTeacherIntroduction == null) {
                break missingId;
            }

            id = R.id.tvToefl;
            TextView tvToefl = rootView.findViewById(id);
            if (tvToefl == null) {
                break missingId;
            }

            id = R.id.tvWatchTimeTop;
            TextView tvWatchTimeTop = rootView.findViewById(id);
            if (tvWatchTimeTop == null) {
                break missingId;
            }

            // The custom video view class goes through the same generic lookup and null check as
            // the framework views. It has no separate handling.
            id = R.id.videoView;
            GLOIjkVideoView videoView = rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.viewLineDiscuss;
            View viewLineDiscuss = rootView.findViewById(id);
            if (viewLineDiscuss == null) {
                break missingId;
            }

            id = R.id.viewLineOther;
            View viewLineOther = rootView.findViewById(id);
            if (viewLineOther == null) {
                break missingId;
            }

            // This is the final lookup. Getting past it means all 74 views were found, and only
            // then is the binding built.
            id = R.id.vpTeachers;
            ViewPager vpTeachers = rootView.findViewById(id);
            if (vpTeachers == null) {
                break missingId;
            }

            // The cast of rootView to ConstraintLayout happens only here, after every lookup. So a
            // root of another class that holds all the ids fails with a ClassCastException at this
            // point. A root that lacks an id fails first with the missing-view
            // NullPointerException instead.
            return new ActivityGloliveVideoBinding((ConstraintLayout) rootView, etLandscapeMessage, etMessage,
                    hwlLine1, hwlLine2, hwlLine3, hwlLine4, ivBack, ivChange, ivHwl1, ivHwl2, ivHwl3, ivHwl4, ivHwl5,
                    ivKmf1, ivKmf2, ivKmf3, ivKmf4, ivMessageType, ivNewDiscussTip, ivRecommend, ivRecommend2, kmfLine1,
                    kmfLine2, kmfLine3, llBottomMessage, llBottomMessageTip, llBottomTip, llLandscapeMessage,
                    llLoginTip, llType, nsvContent, rlDiscussArea, rlOther, rlTitle, rvChatRoom, tvAct, tvDiscuss,
                    tvDoubleTeacher, tvDoubleTeacherDescribe, tvGmat, tvGre, tvGroupBackground, tvHwlHistory1,
                    tvHwlHistory2, tvHwlHistory3, tvHwlHistory4, tvIelts, tvInteractive, tvInteractiveDescribe,
                    tvIntroduce, tvKmfBackground, tvKmfData, tvKmfDataDescribe, tvKmfIntroduceContent,
                    tvLandscapeSendMessage, tvLandscapeSendMessageTip, tvLogin, tvLoginTop, tvOther, tvOurCourse,
                    tvOurData, tvOurService, tvOurTeachers, tvSat, tvSendMessage, tvServiceTip, tvTeacherBackground,
                    tvTeacherIntroduction, tvToefl, tvWatchTimeTop, videoView, viewLineDiscuss, viewLineOther,
                    vpTeachers);
        }
        // The id is turned into a name only on the failure path, so a successful bind never pays
        // for a resource-name lookup. getResourceName returns the name in package:type/entry form,
        // for example ending in id/tvGre.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException leaves bind and both inflate methods without a throws
        // clause. A caller that wants to survive a missing view must catch it, and the views
        // already found before the failure are simply dropped.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
