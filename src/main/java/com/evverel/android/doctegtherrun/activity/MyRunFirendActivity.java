/*
 * Builds the friends screen, which has a horizontal strip of recommended friends and an
 * alphabetical contact list with a letter side bar. initView loads a fixed list of names and gives
 * each a first letter from the pinyin of its first character, or "#" when there is none. It then
 * sorts the contacts by that letter, gives the sorted distinct letters to the side bar, and hands
 * the contacts to SideBarAdapter. Touching a letter shows it in an overlay and scrolls the list to
 * that letter's first row. The back button closes the screen, and the more button opens
 * FindNewFriendActivity.
 */
package com.evverel.android.doctegtherrun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evverel.android.doctegtherrun.R;
import com.evverel.android.doctegtherrun.adapter.HorizontalListViewAdapter;
import com.evverel.android.doctegtherrun.adapter.SideBarAdapter;
import com.evverel.android.doctegtherrun.app.BaseActivity;
import com.evverel.android.doctegtherrun.been.ContactsModel;
import com.evverel.android.doctegtherrun.view.HorizontalListView;
import com.evverel.android.doctegtherrun.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 *我的运动好友
 */
public class MyRunFirendActivity extends BaseActivity {
    private ImageView btn_back_common;
    private ImageView btn_more_common;
    private TextView tv_title_common;
    //****推荐好友
    private HorizontalListView hl_recommend;
    private List<Integer> datas;
    private HorizontalListViewAdapter hv;

    private SideBar sideBar;
    private TextView txtShowCurrentLetter;
    private ListView listView;
    private SideBarAdapter myAdapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_run_firend);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);

        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);

        btn_more_common = (ImageView) findViewById(R.id.btn_more_common);

        hl_recommend = (HorizontalListView) findViewById(R.id.hl_recommend);

        btn_back_common.setVisibility(View.VISIBLE);
        btn_more_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        btn_more_common.setOnClickListener(this);
        tv_title_common.setText("我的好友");
        txtShowCurrentLetter = (TextView) findViewById(R.id.txt_show_current_letter);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        listView = (ListView) findViewById(R.id.list_view);
        // The listener reads myAdapter only when it fires, so it can be registered before
        // myAdapter is assigned at the end of initView.
        setCallbackInterface();
        List<ContactsModel> getChineseToPinYin = initData();
        chineseToPinyin(getChineseToPinYin);
        // Collections.sort is stable, so contacts sharing a letter keep their initData order; "#"
        // sorts before "A" because '#' (0x23) is less than 'A' (0x41).
        Collections.sort(getChineseToPinYin, new Comparator<ContactsModel>() {
            @Override
            public int compare(ContactsModel lhs, ContactsModel rhs) {
                return  lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
            }
        });

        // One letter is gathered per contact, then duplicates are removed and the rest sorted
        // again, because removeDuplicate goes through a HashSet and loses the order.
        List<String> getLetter = new ArrayList<>();
        for (int i = 0; i < getChineseToPinYin.size(); i++){

            getLetter.add(getChineseToPinYin.get(i).getFirstLetter());
        }
        getLetter = removeDuplicate(getLetter);

        Collections.sort(getLetter, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        sideBar.setLetter(getLetter);
        myAdapter = new SideBarAdapter(this, getChineseToPinYin, R.layout.adapter_side_bar);
        listView.setAdapter(myAdapter);
    }

    @Override
    public void dealLogicAfterInitView() {
        //******推荐好友
        datas = new ArrayList<Integer>();
        // Five placeholder items, 0 to 4, fill the recommended-friends strip.
        for (int i = 0; i < 5; i++){
            datas.add(i);
        }
        // The adapter also receives the display width in pixels.
        hv = new HorizontalListViewAdapter(this, datas,  getWindowManager().getDefaultDisplay().getWidth());
        hl_recommend.setAdapter(hv);

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.btn_more_common:
                Intent intent = new Intent(this, FindNewFriendActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }



    /**
     * 将中文转换为拼音，并且放入ContactsModel中
     */
    public void chineseToPinyin(List<ContactsModel> getChineseToPinYin) {
        // Each name must be non-empty, since its first char is read, and the letter is stored on
        // the same ContactsModel object, so the caller's list is updated in place.
        for(int i = 0; i < getChineseToPinYin.size(); i++){
            //将联系人信息传递过来
            ContactsModel sortModel = getChineseToPinYin.get(i);
            //把中文转成拼音
            char[] chars = getChineseToPinYin.get(i).getName().toCharArray();
            // pinyin4j returns null for a character that is not Chinese, so names starting with a
            // Latin letter get "#". A Chinese character may have several readings, and only the
            // first is used, e.g. a reading "li3" gives "L".
            String[] strings = PinyinHelper.toHanyuPinyinStringArray(chars[0]);
            if (strings != null){
                String as = strings[0];
                String upperCase = as.toUpperCase();
                char firstPingYin = upperCase.charAt(0);
                sortModel.setFirstLetter(String.valueOf(firstPingYin));
            }
            else {
                sortModel.setFirstLetter("#");
            }
        }
    }

    /**
     * 右侧总字母栏的监听触摸回调
     */
    public void setCallbackInterface() {
        sideBar.setOnCurrentLetterListener(new SideBar.OnCurrentLetterListener() {
            @Override
            public void showCurrentLetter(String currentLetter) {
                txtShowCurrentLetter.setVisibility(View.VISIBLE);
                txtShowCurrentLetter.setText(currentLetter);
                // The adapter returns -1 when no row has this letter, and the list is then left
                // where it is.
                int currentLetterPosition = myAdapter.getCurrentLetterPosition(currentLetter);
                if (currentLetterPosition != -1) {
                    listView.setSelection(currentLetterPosition);
                }
            }

            @Override
            public void hideCurrentLetter() {
                txtShowCurrentLetter.setVisibility(View.GONE);
            }
        });
    }

    public List<ContactsModel> initData() {
        List<ContactsModel> addSortModels = new ArrayList<>();
        // Fixed sample names that mix Chinese and Latin text; trailing spaces on some entries do
        // not change the first letter.
        String[] names = {
                "\u8983", "\u5c91 ", "\u6765\u554a\uff0c\u6765\u4e92\u76f8\u4f24\u5bb3\u554a ",
                "\u758d\u59ec", "\u68b5\u8482\u5188 ", "\u4eb3\u5dde", "\u4f5f", "\u90c4 ", "\u5f20\u4e09",
                "\u674e\u56db", "\u840c\u840c\u54d2", "\u973e\u8037 ", "\u79bb\u6563", "\u8d75\u4fe1", "\u5566\u5566 ",
                "\u8fa3\u59b9\u5b50", "\u55f7\u55f7", "\u59b9\u59b9 ", "asd", "Hello",};
        for (String name : names) {
            ContactsModel addSortModel = new ContactsModel();
            addSortModel.setName(name);
            addSortModels.add(addSortModel);
        }
        return addSortModels;
    }

    /**
     * Changes the given list in place and returns it, so the caller's list itself ends up holding
     * each element once, in HashSet iteration order.
     */
    public  <T> List<T> removeDuplicate(List<T> list)  {
        Set<T> h  =  new  HashSet<T>(list);
        list.clear();
        list.addAll(h);
        return  list;
    }
}
