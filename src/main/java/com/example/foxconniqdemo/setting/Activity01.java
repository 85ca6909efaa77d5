/*
 * Runs a city picker screen. One ListView starts with four header rows (current location, recent
 * cities, hot cities and an all-cities label), followed by every city from the city database
 * sorted by the first character of its value. A letter bar and a floating overlay let the user
 * jump between sections. Typing in the search box swaps that list for a second ListView filled by
 * a LIKE query on name and pinyin. Picking a city shows a toast and records it in the recent-city
 * table, whose newest three rows fill the recent grid. A location client reports in the
 * background, and its callback sets locateProcess and currentCity, then rebinds the adapter so
 * header row 0 redraws.
 */
package com.example.foxconniqdemo.setting;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class Activity01 extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * Main list. Its row positions are indexes into allCity_lists, so the click and scroll
     * handlers read that list directly by position.
     */
    private ListView personList;

    private TextView overlay; // overlay for alphebet->textview

    private HideOverlayTask overlayThread; // hide overlay thread->thread

    /**
     * Maps a section label to the first row of that section. The ListAdapter constructor rebuilds
     * it, and LetterChangedListener reads it.
     */
    private HashMap<String, Integer> alphaIndexer;// according alpha get pos ->map

    /**
     * Indexed by row. It holds a label only at rows that start a new section and null everywhere
     * else.
     */
    private String[] sections; // alphabet array ->maybe no use

    private BaseAdapter adapter; // list adapter->adapter

    private MyLetterListView letterListView; // alphabet list ->list

    private Handler handler; // handler ->handler

    /**
     * Holds four header placeholders with values "0" to "3", followed by the sorted city rows,
     * matching personList row for row.
     */
    private ArrayList<KeyValuePair> allCity_lists; // all city list data ->list
    private ArrayList<KeyValuePair> city_lists; // cities  ->list
    private ArrayList<KeyValuePair> city_hot; // hot city  ->list
    /**
     * Names of up to three recently picked cities. They are loaded once in onCreate and shared
     * with the recent grid.
     */
    private ArrayList<String> city_history;
    /**
     * Opens the database that holds the recentcity table.
     */
    private HistoryDbHelper helper;

    private EditText searchBox;
    private ListView resultList;
    private TextView tv_noresult;
    /**
     * Shared by reference with resultListAdapter. It is cleared and refilled in place, so the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<KeyValuePair> city_result;
    private ResultAdapter resultListAdapter;
    /**
     * Set by initOverlay. onScroll does nothing until this is true, because it writes into the
     * overlay.
     */
    private boolean mReady; // if alphabet list is ready->bool
    /**
     * LOCATION_ERROR is also the starting state, and row 0 draws it as "searching" with a progress
     * bar. LOCATION_NEED is set when a location arrives with no city.
     */
    private static final int LOCATION_ERROR = 1;
    private static final int LOCATION_SUCCESS = 2;
    private static final int LOCATION_NEED = 3;
    private com.baidu.location.LocationClient mLocationClient = null;
    private MyLocationListener mMyLocationListener = null;
    private String currentCity;
    private int locateProcess = LOCATION_ERROR; // 1 locating, 2 located, 3 location failed
    /**
     * Gates MyLocationListener so it applies only the first report after each (re)start and
     * ignores the periodic ones after it.
     */
    private boolean isNeedFresh = false;

    /**
     * 初始化定位信息
     */
    private void InitLocation() {
        // Builds fresh options on every call, because the refresh click in row 0 calls this again
        // before restarting. It asks for full address info (the listener reads getCity), enables
        // GPS, disables the cache and sets a scan span of 10000 so reports keep coming until
        // stop().
        com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);
        option.setAddrType("all");
        option.setOpenGps(true);
        option.setProdName(getString(R.string.pass_gps_location));
        option.disableCache(true);
        option.setPoiNumber(3);
        option.setPriority(1);
        mLocationClient.setLocOption(option);
    }

    /**
     * 初始化城市列表
     */
    private void cityInit() {
        // The header rows carry values "0" to "3" so that getAlpha maps them to their own section
        // labels and getItemViewType's position < 4 check lines up with them. Their keys are not
        // shown, because header rows draw their own layouts.
        KeyValuePair cityOne = new KeyValuePair(getString(R.string.hot_l), "0");
        allCity_lists.add(cityOne);
        cityOne = new KeyValuePair(getString(R.string.hot_l), "1");
        allCity_lists.add(cityOne);
        cityOne = new KeyValuePair(getString(R.string.hot_l), "2");
        allCity_lists.add(cityOne);
        cityOne = new KeyValuePair(getString(R.string.string_all), "3");
        allCity_lists.add(cityOne);

        // Replaces city_lists with the sorted database rows, which then follow the four headers.
        city_lists = getCityList();
        allCity_lists.addAll(city_lists);
    }

    /**
     * Feeds the recent-cities grid with plain names. getView inflates a new row on every call and
     * never reuses convertView, and getItem returns the position rather than the name.
     */
    class CityNameAdapter extends BaseAdapter {
        private Context context;
        private List<String> cityNames;
        private LayoutInflater inflater;

        public CityNameAdapter(Context context, List<String> argCityNames) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.cityNames = argCityNames;
        }

        @Override
        public int getCount() {
            return cityNames.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_city01, null);
            TextView name = (TextView) view.findViewById(R.id.city);
            name.setText(cityNames.get(position));
            return view;
        }
    }

    /**
     * Feeds the hot-cities grid and shows each pair's key. Like CityNameAdapter, it inflates a new
     * row per call and returns positions from getItem.
     */
    class CityInfoAdapter extends BaseAdapter {
        private Context context;
        private List<KeyValuePair> cities;
        private LayoutInflater inflater;

        public CityInfoAdapter(Context context, List<KeyValuePair> cities) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_city01, null);
            TextView name = (TextView) view.findViewById(R.id.city);
            name.setText(cities.get(position).getKey());
            return view;
        }
    }

    /**
     * Drives the main list. Rows 0 to 3 each have their own layout, and every later row is a city
     * entry with an optional section letter.
     */
    public class ListAdapter extends BaseAdapter {
        private Context context;
        private List<KeyValuePair> list;
        private LayoutInflater inflater;
        private List<KeyValuePair> hotList;
        private List<String> hisCity;

        /**
         * Shared across calls and overwritten on each city-row getView. It is only meaningful
         * inside the call that set it.
         */
        ViewHolder holder;
        final int VIEW_TYPE = 5;

        public ListAdapter(Context context, List<KeyValuePair> list, List<KeyValuePair> hotList, List<String> hisCity) {
            inflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;
            this.hotList = hotList;
            this.hisCity = hisCity;
            // The constructor writes the activity's alphaIndexer and sections, so building a new
            // adapter resets the letter-bar index.
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[list.size()];

            for (int i = 0; i < list.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = getAlpha(list.get(i).getValue());
                // 上一个汉语拼音首字母，如果不存在为" "
                String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1).getValue()) : " ";
                // A section starts wherever the label differs from the previous row's. For values
                // "0","1","2","3","anshan","beijing","baotou", rows 0 to 3 get their header
                // labels, "A" maps to 4 and "B" maps to 5, and row 6 adds nothing. A label that
                // shows up again later overwrites its earlier index.
                if (!previewStr.equals(currentStr)) {
                    String name = getAlpha(list.get(i).getValue());
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 to 3 each get a distinct type and every other row shares type 4, giving
            // the five types declared by VIEW_TYPE. Recycled views are therefore only handed back
            // to city rows.
            return position < 4 ? position : 4;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // Header rows ignore convertView and inflate anew each time, so their content always
            // reflects the current locateProcess and lists.
            if (type == 0) {
                convertView = inflater.inflate(R.layout.frist_list_item, null);
                TextView locateHint = ((TextView) convertView.findViewById(R.id.locateHint));
                final TextView lngCity = ((TextView) convertView.findViewById(R.id.lng_city));
                // On a refresh click, the state is set back to LOCATION_ERROR first and the
                // adapter is rebound, so row 0 redraws as searching. isNeedFresh is set before
                // start(), so the next report is not dropped by the listener's guard.
                lngCity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (locateProcess == LOCATION_SUCCESS) {
                            Toast.makeText(getApplicationContext(), lngCity.getText().toString(), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (locateProcess == LOCATION_NEED) {
                            locateProcess = LOCATION_ERROR;
                            personList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            mLocationClient.stop();
                            isNeedFresh = true;
                            InitLocation();
                            currentCity = "";
                            mLocationClient.start();
                        }
                    }
                });
                ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.pbLocate);
                // Picks row 0's look from locateProcess. Drawing the success state also stops the
                // client, so any redraw after a fix keeps it stopped.
                if (locateProcess == LOCATION_ERROR) {
                    locateHint.setText(getString(R.string.gpsing));
                    lngCity.setVisibility(View.GONE);
                    bar.setVisibility(View.VISIBLE);
                } else if (locateProcess == LOCATION_SUCCESS) {
                    locateHint.setText(getString(R.string.gps_city_current));
                    lngCity.setVisibility(View.VISIBLE);
                    lngCity.setText(currentCity);
                    bar.setVisibility(View.GONE);
                    mLocationClient.stop();
                } else if (locateProcess == LOCATION_NEED) {
                    locateHint.setText(getString(R.string.unlocation_gps_city_select));
                    lngCity.setVisibility(View.VISIBLE);
                    lngCity.setText(getString(R.string.refresh_select));
                    bar.setVisibility(View.GONE);
                }
            } else if (type == 1) {
                // Recent-cities grid. The click reads city_history by grid position, and it is the
                // same list passed in as hisCity through setAdapter, so positions match.
                convertView = inflater.inflate(R.layout.recent_city, null);
                GridView baseGrid = (GridView) convertView.findViewById(R.id.recent_city);
                baseGrid.setAdapter(new CityNameAdapter(context, hisCity));
                baseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> grid, View view, int gridPosition, long id) {
                        String name = city_history.get(gridPosition);
                        Toast.makeText(getApplicationContext(), name, Toast.LENGTH_SHORT).show();
                    }
                });
                TextView hint = ((TextView) convertView.findViewById(R.id.recentHint));
                hint.setText(getString(R.string.recentl_goto_city));
                hint.setVisibility(View.GONE);

            } else if (type == 2) {
                // Hot-cities grid. The click reads city_hot, which setAdapter passes in as
                // hotList, so grid positions match list entries.
                convertView = inflater.inflate(R.layout.recent_city, null);
                GridView baseGrid = (GridView) convertView.findViewById(R.id.recent_city);
                baseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> grid, View view, int gridPosition, long id) {
                        KeyValuePair info = city_hot.get(gridPosition);
                        Toast.makeText(getApplicationContext(), info.getKey(), Toast.LENGTH_SHORT).show();
                    }
                });
                baseGrid.setAdapter(new CityInfoAdapter(context, hotList));
                TextView hint = ((TextView) convertView.findViewById(R.id.recentHint));
                hint.setText(getString(R.string.hot_city));
            } else if (type == 3) {
                convertView = inflater.inflate(R.layout.total_item01, null);
            } else {
                // City rows reuse their ViewHolder through the view tag, which is safe because
                // only type-4 views come back as convertView here.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item01, null);
                    holder = new ViewHolder();
                    holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
                    holder.nameView = (TextView) convertView.findViewById(R.id.name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The section letter shows only when this row's label differs from the previous
                // row's. Row 4 is compared with header value "3", so the first city always shows
                // its letter, while "baotou" after "beijing" hides it.
                if (position >= 1) {
                    holder.nameView.setText(list.get(position).getKey());
                    String currentStr = getAlpha(list.get(position).getValue());
                    String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getValue()) : " ";
                    if (!previewStr.equals(currentStr)) {
                        holder.alphaView.setVisibility(View.VISIBLE);
                        holder.alphaView.setText(currentStr);

                    } else {
                        holder.alphaView.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alphaView;
            TextView nameView;
        }

    }

    /**
     * Derives a section label from a value. Null or blank gives "#". A value whose first trimmed
     * character is an ASCII letter gives that letter upper-cased, so "beijing" becomes "B". The
     * exact strings "0" to "3" give the four header labels, and anything else, such as "1abc",
     * gives "#".
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);

        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else if (str.equals("0")) {
            return getString(R.string.gps_s);
        } else if (str.equals("1")) {
            return getString(R.string.the_recently);
        } else if (str.equals("2")) {
            return getString(R.string.hot_l);
        } else if (str.equals("3")) {
            return getString(R.string.string_all);
        } else {
            return "#";
        }
    }

    /**
     * 得到各城市列表
     */
    private ArrayList<KeyValuePair> getCityList() {
        // Copies the bundled database first, then reads every row of the city table. Column 1
        // becomes the key (the shown name) and column 2 becomes the value (used for sections and
        // sorting). If the copy throws IOException, an empty list is returned.
        CityDbHelper helper = new CityDbHelper(this);
        ArrayList<KeyValuePair> cities = new ArrayList<KeyValuePair>();
        try {
            helper.copyDatabase();
            SQLiteDatabase dataBase = helper.getWritableDatabase();
            Cursor crs = dataBase.rawQuery("select * from city", null);
            while (crs.moveToNext()) {
                KeyValuePair info = new KeyValuePair(crs.getString(1), crs.getString(2));
                cities.add(info);
            }
            crs.close();
            dataBase.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The sort puts rows with the same first value character together, which the ListAdapter
        // section logic depends on.
        Collections.sort(cities, comparator);
        return cities;
    }

    /**
     * Appends to city_result rather than replacing it, so the caller must clear it first, as
     * onTextChanged does. The keyword is bound as a parameter wrapped in %, so any % or _ it
     * contains still acts as a LIKE wildcard.
     */
    private void getResultCityList(String keyword) {
        CityDbHelper helper = new CityDbHelper(this);
        try {
            helper.copyDatabase();
            SQLiteDatabase dataBase = helper.getWritableDatabase();
            Cursor crs = dataBase.rawQuery(
                    "select * from city where name like ? or pinyin like ?",
                    new String[] {"%" + keyword + "%", "%" + keyword + "%"});
            while (crs.moveToNext()) {
                KeyValuePair info = new KeyValuePair(crs.getString(1), crs.getString(2));
                city_result.add(info);
            }
            crs.close();
            dataBase.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.sort(city_result, comparator);
    }

    /**
     * Loads the names (column 1) of the three newest recentcity rows by date, newest first.
     */
    private void hisCityInit() {
        SQLiteDatabase dataBase = helper.getReadableDatabase();
        Cursor crs = dataBase.rawQuery("select * from recentcity order by date desc limit 0, 3", null);
        while (crs.moveToNext()) {
            city_history.add(crs.getString(1));
        }
        crs.close();
        dataBase.close();
    }

    /**
     * Deletes any row with the same name before inserting one with the current time, so each name
     * appears at most once and picking it again moves it to the front. The in-memory city_history
     * is not refreshed here, so the grid changes only on the next onCreate.
     */
    public void InsertCity(String cityName) {
        SQLiteDatabase dataBase = helper.getReadableDatabase();
        Cursor crs = dataBase.rawQuery("select * from recentcity where name = ?",
                new String[] {String.valueOf(cityName)});
        if (crs.getCount() > 0) {
            dataBase.delete("recentcity", "name = ?", new String[] {cityName});
        }
        crs.close();

        dataBase.execSQL("insert into recentcity(name, date) values(?, ?)",
                new Object[] {String.valueOf(cityName), System.currentTimeMillis()});
        dataBase.close();
    }

    /**
     * Jumps the list to the touched letter's section and shows the letter in
     * the overlay for a moment.
     */
    private class LetterChangedListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Clearing isScroll stops the onScroll caused by setSelection from overwriting the
            // overlay with its own label, until the user scrolls by hand again.
            isScroll = false;
            // Letters with no section in alphaIndexer are ignored, so touching them neither moves
            // the list nor shows the overlay.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                personList.setSelection(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                // Cancelling the pending hide before reposting means repeated touches keep the
                // overlay visible until one second after the last touch.
                handler.removeCallbacks(overlayThread);
                // 延迟一秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1000);
            }
        }
    }

    // 设置overlay不可见
    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            // Posted through handler one second after the last letter touch or scroll update.
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Orders pairs only by the first UTF-16 character of their value, using String.compareTo.
     * Collections.sort is stable, so rows with the same initial keep their query order. Both
     * branches return the same result. An empty value makes substring throw.
     */
    Comparator comparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareCities((KeyValuePair)lhs, (KeyValuePair)rhs);
        }

        public int compareCities(KeyValuePair b1, KeyValuePair b2) {
            String s1 = b1.getValue().substring(0, 1);
            String s2 = b2.getValue().substring(0, 1);

            if (s1.compareTo(s2) == 0) {
                return s1.compareTo(s2);
            } else {
                return s1.compareTo(s2);
            }
        }

    };

    /**
     * Adds the overlay as its own window with FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE, so it
     * floats over the screen without taking touches or focus. onDestroy must remove it from the
     * WindowManager again.
     */
    private void initOverlay() {
        mReady = true;
        overlay = (TextView)LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlay.setTextSize(ScreenMetrics.getHeightUnit40());
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager)this.getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    /**
     * Building a new ListAdapter rebuilds alphaIndexer and sections from the given list before the
     * list shows it.
     */
    private void setAdapter(List<KeyValuePair> list, List<KeyValuePair> hotList, List<String> hisCity) {
        adapter = new ListAdapter(this, list, hotList, hisCity);
        personList.setAdapter(adapter);
    }

    /**
     * Every hot city gets value "2". The grid shows only the keys, so the value is not used for
     * display there.
     */
    public void hotCityInit() {
        KeyValuePair city = new KeyValuePair("上海", "2");
        city_hot.add(city);
        city = new KeyValuePair("北京", "2");
        city_hot.add(city);
        city = new KeyValuePair("广州", "2");
        city_hot.add(city);
        city = new KeyValuePair("深圳", "2");
        city_hot.add(city);
        city = new KeyValuePair("武汉", "2");
        city_hot.add(city);
        city = new KeyValuePair("天津", "2");
        city_hot.add(city);
        city = new KeyValuePair("西安", "2");
        city_hot.add(city);
        city = new KeyValuePair("南京", "2");
        city_hot.add(city);
        city = new KeyValuePair("杭州", "2");
        city_hot.add(city);
        city = new KeyValuePair("成都", "2");
        city_hot.add(city);
        city = new KeyValuePair("重庆", "2");
        city_hot.add(city);
    }

    /**
     * Set to true by onScrollStateChanged when the user scrolls and reset by
     * LetterChangedListener. It decides whether onScroll updates the overlay.
     */
    private boolean isScroll = false;

    /**
     * Order matters here. Views and lists are created first, the overlay is added before any
     * scroll, city data is loaded before setAdapter indexes it, and the location client starts
     * last because its callback uses adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main01);
        // Title bar height is 6.7% of the screen height.
        findViewById(R.id.title).getLayoutParams().height = (int)(ScreenMetrics.screenHeight * 0.067);
        ((TextView)findViewById(R.id.ss)).setTextSize(ScreenMetrics.getHeightUnit35());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        personList = (ListView)findViewById(R.id.list_view);
        allCity_lists = new ArrayList<KeyValuePair>();
        city_hot = new ArrayList<KeyValuePair>();
        city_result = new ArrayList<KeyValuePair>();
        city_history = new ArrayList<String>();

        resultList = (ListView)findViewById(R.id.search_result);

        searchBox = (EditText)findViewById(R.id.sh);
        tv_noresult = (TextView)findViewById(R.id.tv_noresult);
        helper = new HistoryDbHelper(this);

        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query brings back the index list and letter bar and hides both search
                // views.
                if (s.toString() == null || "".equals(s.toString())) {
                    letterListView.setVisibility(View.VISIBLE);
                    personList.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    tv_noresult.setVisibility(View.GONE);

                } else {
                    // Each keystroke clears and re-queries city_result. The adapter is notified
                    // only when there are results, and the no-result text is shown otherwise.
                    city_result.clear();
                    letterListView.setVisibility(View.GONE);
                    personList.setVisibility(View.GONE);
                    getResultCityList(s.toString());
                    if (city_result.size() > 0) {
                        tv_noresult.setVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                        resultListAdapter.notifyDataSetChanged();
                    } else {
                        tv_noresult.setVisibility(View.VISIBLE);
                        resultList.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        letterListView = (MyLetterListView)findViewById(R.id.MyLetterListView01);
        letterListView.setOnTouchingLetterChangedListener(new LetterChangedListener());

        // Placeholder until the ListAdapter constructor replaces it inside setAdapter.
        alphaIndexer = new HashMap<String, Integer>();
        handler = new Handler();
        overlayThread = new HideOverlayTask();
        // Lets the first location report after start() through the listener's guard.
        isNeedFresh = true;

        personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 are header rows, whose own grid and label clicks are handled
                // inside ListAdapter.getView.
                if (position >= 4) {
                    Toast.makeText(getApplicationContext(), allCity_lists.get(position).getKey(), Toast.LENGTH_SHORT)
                            .show();
                    InsertCity(allCity_lists.get(position).getKey());
                }
            }
        });
        locateProcess = LOCATION_ERROR;
        // adapter has not been assigned at this point. The populated adapter is bound later by
        // setAdapter.
        personList.setAdapter(adapter);
        personList.setOnScrollListener(this);
        // The adapter holds city_result itself, so the search watcher only has to refill that list
        // and notify.
        resultListAdapter = new ResultAdapter(this, city_result);
        resultList.setAdapter(resultListAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyValuePair cInfo = city_result.get(position);
                Toast.makeText(getApplicationContext(), cInfo.getKey(), Toast.LENGTH_SHORT).show();
                InsertCity(cInfo.getKey());
            }

        });

        initOverlay();
        cityInit();
        hotCityInit();
        hisCityInit();
        setAdapter(allCity_lists, city_hot, city_history);

        // The listener is registered before start() so the first report is not missed.
        mLocationClient = new com.baidu.location.LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
        InitLocation();
        mLocationClient.start();
    }

    @Override
    protected void onResume() {
        AppState.onUserLogin();
        super.onResume();
    }

    @Override
    protected void onPause() {
        AppState.onAppPaused();
        super.onPause();
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts locating after the activity returns only if no result has arrived yet. onStop
        // always stops the client.
        if (locateProcess == LOCATION_ERROR) {
            mLocationClient.start();
        }
    }

    @Override
    protected void onStop() {
        mLocationClient.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending hide task first keeps it from touching the overlay after its window
        // is removed.
        handler.removeCallbacks(overlayThread);
        ((WindowManager)getSystemService(WINDOW_SERVICE)).removeView(overlay);
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Ignores scroll events until the user has dragged or flung the list, including those from
        // setAdapter or setSelection.
        if (!isScroll)
            return;
        if (mReady) {
            // firstVisibleItem indexes allCity_lists directly, because the list and personList
            // rows match one to one.
            String text = allCity_lists.get(firstVisibleItem).getKey();
            String pinyin = allCity_lists.get(firstVisibleItem).getValue();
            // firstVisibleItem is the first visible position. Header rows 0 to 3 show their own label, and
            // city rows show the upper-case initial of their converted pinyin.
            text = firstVisibleItem >= 4 ? PinyinUtil.toPinyin(pinyin).substring(0, 1).toUpperCase() : text;
            overlay.setText(text);
            overlay.setVisibility(View.VISIBLE);
            handler.removeCallbacks(overlayThread);
            // 延迟一秒后执行，让overlay为不可见
            handler.postDelayed(overlayThread, 1000);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only turns isScroll on. Returning to idle leaves it set, and only a letter-bar touch
        // clears it.
        if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL)
            isScroll = true;

    }

    /**
     * Shows search results by name. The list passed to the constructor replaces the empty one from
     * the field initializer, so the adapter reads city_result itself.
     */
    private class ResultAdapter extends BaseAdapter {

        private ArrayList<KeyValuePair> cities = new ArrayList<KeyValuePair>();
        private LayoutInflater inflater;

        public ResultAdapter(Context context, ArrayList<KeyValuePair> cities) {
            this.inflater = LayoutInflater.from(context);
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item01, null);
                holder = new ViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.nameView.setText(cities.get(position).getKey());

            return convertView;
        }

        class ViewHolder {
            TextView nameView;
        }
    }

    public class MyLocationListener implements com.baidu.location.BDLocationListener {
        @Override
        public void onReceiveLocation(com.baidu.location.BDLocation location) {
            // Skips every report after the first since the last (re)start, including the periodic
            // ones from the scan span.
            if (!isNeedFresh)
                return;
            isNeedFresh = false;
            // A null city, for example when address info is unavailable, switches row 0 to the
            // refresh prompt.
            if (location.getCity() == null) {
                locateProcess = LOCATION_NEED;
            } else {
                // Drops the last character of the city. A three-character value keeps its first two. An
                // empty value would make substring throw.
                currentCity = location.getCity().substring(0, location.getCity().length() - 1);
                locateProcess = LOCATION_SUCCESS;
            }
            // Rebinding the adapter forces header row 0 to be rebuilt with the new state. Because
            // header rows are not recycled, the new getView picks up locateProcess and
            // currentCity.
            personList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        /**
         * Left empty. Only onReceiveLocation drives this screen.
         */
        @Override
        public void onReceivePoi(com.baidu.location.BDLocation location) {
        }
    }
}
