/*
 * Supplies ViewPager2 with one fragment per category bean in the list. Each bean's alias picks the
 * fragment class, which gets the bean id as a string, its tag name, an empty string, a page-type
 * number from 1 to 5 and the alias. An alias it does not know gets the same guide fragment and
 * type 1 as "ky_newuser". getItemCount sets the page count from the list, and createFragment is
 * called only for positions below that count.
 */
package com.example.qzplatformhome.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.example.qzplatformbase.bean.ExamNoticesCategoryBean;
import com.example.qzplatformhome.fragment.ConsultationFragment;
import com.example.qzplatformhome.fragment.ExperienceFragment;
import com.example.qzplatformhome.fragment.GuideFragment;
import com.example.qzplatformhome.fragment.InstructionsFragment;
import com.example.qzplatformhome.fragment.ProfessionalFragment;

import java.util.ArrayList;

public class InfomationAdapter extends FragmentStateAdapter {
    private ArrayList<ExamNoticesCategoryBean> datas;

    public InfomationAdapter(FragmentActivity fm, ArrayList<ExamNoticesCategoryBean> datas) {
        super(fm);
        this.datas = datas;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The fragment stays null when the list or the bean at this position is null, and the
        // return line then falls back to a blank Fragment.
        Fragment fragment = null;

        ExamNoticesCategoryBean bean = null;
        String alias = "";
        if (datas!=null){
            // The position is always below getItemCount, so it is within the list's size.
            bean = datas.get(position);
            if (bean!=null){
                alias = bean.getAlias();
                // The alias picks both the fragment class and the type number; for example, a bean
                // with id 42 and alias "ky_experience" yields ExperienceFragment.newInstance("42",
                // tagName, "", 4, "ky_experience").
                switch (alias){
                    case "ky_newuser":
                        fragment = GuideFragment.newInstance(String.valueOf(bean.getId()), bean.getTag_name(), "", 1, bean.getAlias());
                        break;
                    case "ky_consultation":
                        fragment = ConsultationFragment.newInstance(String.valueOf(bean.getId()), bean.getTag_name(), "", 2, bean.getAlias());
                        break;
                    case "ky_notice":
                        fragment = InstructionsFragment.newInstance(String.valueOf(bean.getId()), bean.getTag_name(), "", 3, bean.getAlias());
                        break;
                    case "ky_experience":
                        fragment = ExperienceFragment.newInstance(String.valueOf(bean.getId()), bean.getTag_name(), "", 4, bean.getAlias());
                        break;
                    case "ky_professional":
                        fragment = ProfessionalFragment.newInstance(String.valueOf(bean.getId()), bean.getTag_name(), "", 5, bean.getAlias());
                        break;
                    default:
                        fragment = GuideFragment.newInstance(String.valueOf(bean.getId()), bean.getTag_name(), "", 1, bean.getAlias());
                        break;
                }
            }
        }

        // createFragment is marked NonNull, so a plain empty Fragment is returned instead of null
        // for a missing bean or list.
        return fragment!=null ? fragment:new Fragment();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero pages, so createFragment is never reached with a null list in
        // normal paging.
        return datas!=null ? datas.size():0;
    }
}
