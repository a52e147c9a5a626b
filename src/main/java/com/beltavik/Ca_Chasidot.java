/*
 * Shows a browsing screen for several text collections. Each top button highlights its own row,
 * sets the static From_which_subject and refills Book_ArrayList, and one shared list click handler
 * then reads the clicked row according to that subject. Scanned-page subjects pass a page and book
 * number to PicView through its static fields. The text-book subject walks remote
 * table-of-contents pages with the get_url task and opens Master_Text_View when it reaches a page
 * with body text; the daily class subject asks for a language, then a lesson. The download subject
 * runs upDate_DvarMalchus twice, first to list the files and then to fetch the chosen one, and
 * records its name in shared preferences so the read button can open it as a PDF.
 */
package com.beltavik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Activity whose fields carry navigation state between the button handlers, the list click handler
 * and the two background tasks. Every list the screen shows is held in the single Book_ArrayList.
 */
public class Ca_Chasidot extends Activity {

    /**
     * Tanya part whose chapter list is showing, from 1 to 4. It picks which start-page table a
     * click on that chapter list reads.
     */
    protected int tanya_sub_book;
    /**
     * Row chosen on the first daily class list, 0 or 1 for the two language rows. It is sent to
     * Master_Text_View together with the lesson index.
     */
    protected int lesson_language;
    private AudioManager audioManager;
    public View progress_bar;
    public SharedPreferences sharedPreferences;
    /**
     * Link elements of the last contents page that get_url parsed. The rows show only every
     * skip-th link, so a click on row pos maps back to link.get(skip * pos).
     */
    public Elements link;
    /**
     * Gap between the links that get listed, 1, 2 or 3. get_url recomputes it for each contents
     * page from repeated entries.
     */
    public int skip;
    public boolean is_secound_time;
    /**
     * Set by either stage of upDate_DvarMalchus when the page or the file could not be fetched.
     * That task's onPostExecute reads it to choose between the error toast and going on.
     */
    public boolean no_access_to_dvarmalchus;
    HorizontalScrollView scrollView;
    /**
     * Used once in onCreate for the scroll task and cancelled in onDestroy.
     */
    Timer timer = new Timer();
    ProgressBar D_M_ProgressBar;
    /**
     * Stage of upDate_DvarMalchus: 1 lists the available files and 2 downloads the one named in
     * d_m_chois. The update button resets it to 1, and a successful listing moves it to 2.
     */
    int dvarMalchus_step;
    /**
     * Both adapters are built over the same Book_ArrayList. Adding to or clearing the list, or
     * calling clear() on either adapter, changes the rows of whichever adapter is attached.
     */
    ArrayAdapter<String> Book_arrayAdapter;
    ArrayAdapter<String> Sub_Book_arrayAdapter;
    ArrayList<String> Book_ArrayList = new ArrayList<String>();
    ArrayList<String[]> Super_Book_ArrayList = new ArrayList<String[]>();
    String[] Token_parash;
    String[] books_parashot = new String[40];
    ListView list_View;
    ImageView chasidot_explan;
    Button text_button;
    Button dvarMalchusButton;
    /**
     * Name of the chosen download without its extension. It is also stored in preferences as the
     * sign that a file was fetched, where "0" means none.
     */
    String d_m_chois;
    Button daily_class_button;
    Button upDatedvarMalchusButton;
    LinearLayout linearlayout_Text_books;
    LinearLayout linearlayout_update;
    LinearLayout linearlayout_D_M;
    LinearLayout linearlayout_igrot;
    LinearLayout linearlayout_lekutay;
    LinearLayout linearlayout_mamarim;
    LinearLayout linearlayout_T_M;
    LinearLayout linearlayout_books;
    LinearLayout linearlayout_daily_class;
    Intent intent;
    /**
     * Depth inside the current subject. 1 is the top list, 2 is the lesson list of subject 8, and
     * get_url sets 0 once a remote contents page is listed for subject 7.
     */
    int level_list_view = 1;
    /**
     * Gates the read button. The read handler only ever sets it to true; the update button sets it
     * back to false, and a successful download sets it to true.
     */
    boolean is_d_m_looded = false;
    protected String url;
    /**
     * The file names scraped by DvarMalchus, one per listed row, indexed by list row when subject 6
     * downloads.
     */
    String d_m_url[] = new String[4];
    /**
     * Subject of the last pressed button: 1 igrot, 2 torat menachem, 3 sichot, 4 mamarim, 5 Tanya,
     * 6 download list, 7 text books, 8 daily class. It is static, so it keeps its value beyond one
     * instance of this activity while the process lives, and it is also sent to Master_Text_View.
     */
    static int From_which_subject = 1;
    /**
     * Filled by get_url from the title, body text and notes of a page that has body text, just
     * before Master_Text_View is started.
     */
    static Spanned text;
    String[] daily_class = {"חומש", "תהילים", "תניא", "היום-יום",
            "רמב\"ם ללומדי 3 פרקים ביום",
            "רמב\"ם ללומדי 1 פרקים ביום",
            "ספר המצוות לרמב\"ם"};
    /**
     * Indexed by list row for subject 3, and the entry at the clicked row becomes
     * PicView.number_of_page. A row index at or past its length would throw
     * ArrayIndexOutOfBoundsException.
     */
    int[] sichotKey = {9, 12, 9, 9, 9, 7, 7, 6, 7, 5, 5, 7, 7, 5, 9, 7, 5, 5, 5, 6, 7, 5, 7, 9, 5, 5, 7, 5, 999, 7, 7, 5, 5, 5, 5, 5, 5, 5};
    /**
     * Row-indexed table for subject 1, read in the same way as sichotKey. Row 0 gives page value
     * 26 with book 0.
     */
    int[] egrotKey = {26, 17, 27, 13, 15, 5, 5, 5, 5, 7, 5, 19, 29, 15, 5, 7, 5, 5, 5, 5, 5, 5};
    /**
     * Row-indexed table for subject 2, read in the same way as sichotKey.
     */
    int[] htvaduytKey = {9, 12, 9, 11, 9, 9, 9, 5, 501, 1159, 1749, 4, 599, 1179, 1712, 6, 568, 1388, 2128, 5, 689, 1389, 2019, 2593, 8, 5, 8, 7, 7, 7, 7, 4, 7, 7, 3, 3, 3, 3, 3, 3, 3, 3, 6, 6, 3, 3, 3, 7, 3, 7};
    /**
     * Row-indexed table for subject 4, read in the same way as sichotKey.
     */
    int[] mamrimKey = {6, 5, 7, 5, 5, 6, 5, 5, 5, 5, 7, 5, 5, 5};
    /**
     * Tanya depth: 1 lists the six parts in tanyh, 2 lists the chapters of tanya_sub_book.
     */
    int level;
    String tanyh[] = new String[]{"הסכמות והקדמות", "ליקוטי אמרים", "שער היחוד והאמונה", "אגרת התשובה", "אגרת הקדש", "קונטרס אחרון"};
    /**
     * Chapter labels. A Tanya part lists as many labels as its start table has entries, so this
     * array must be at least as long as the longest table, start_L_Amarim with 53.
     */
    String chapter[] = {"פרק א", "פרק ב", "פרק ג", "פרק ד", "פרק ה", "פרק ו", "פרק ז", "פרק ח", "פרק ט", "פרק י", "פרק יא", "פרק יב", "פרק יג", "פרק יד", "פרק טו", "פרק טז", "פרק יז", "פרק יח", "פרק יט", "פרק כ", "פרק כא", "פרק כב", "פרק כג", "פרק כד", "פרק כה", "פרק כו", "פרק כז", "פרק כח", "פרק כט", "פרק ל", "פרק לא", "פרק לב", "פרק לג", "פרק לד", "פרק לה", "פרק לו", "פרק לז", "פרק לח", "פרק לט", "פרק מ", "פרק מא", "פרק מב", "פרק מג", "פרק מד", "פרק מה", "פרק מו", "פרק מז", "פרק מח", "פרק מט", "פרק נ", "פרק נא", "פרק נב", "פרק נג"};
    /**
     * Start page of each chapter of Tanya part 1. A click on chapter row pos passes
     * start_L_Amarim[pos]; for example, row 2 passes page 13.
     */
    int[] start_L_Amarim = new int[]{9, 11, 13, 15, 17, 19, 21, 24, 26, 28, 30, 32, 35, 38, 40, 42, 44, 46, 47, 50, 52, 53, 55, 58, 61, 64, 66, 69, 70, 75, 78, 81, 82, 85, 86, 90, 92, 98, 102, 107, 111, 117, 122, 124, 127, 129, 132, 133, 136, 139, 141, 144, 147};
    int[] start_emunah = new int[]{152, 153, 155, 156, 158, 159, 162, 169, 171, 173, 175, 177};
    int[] start_tshuvah = new int[]{180, 182, 183, 186, 189, 190, 192, 195, 196, 197, 198, 201};
    int[] start_kidesh = new int[]{203, 206, 207, 209, 212, 218, 221, 224, 225, 228, 231, 233, 237, 239, 241, 247, 249, 251, 253, 257, 265, 267, 270, 274, 275, 283, 290, 294, 296, 301, 302, 304};
    /**
     * Parallel to all_books_links: row i of the first text-book list fetches all_books_links[i],
     * so both arrays must keep the same order and length.
     */
    String[] all_books = new String[]{"ספרי הבעל שם טוב", "ספרי הרב המגיד ממעזריטש", "ספרי כ\"ק אדמו\"ר הזקן", "ספרי כ\"ק אדמו\"ר האמצעי", "ספרי כ\"ק אדמו\"ר ה\"צמח צדק", "ספרי כ\"ק אדמו\"ר מהר\"ש נ\"ע", "ספרי כ\"ק אדמו\"ר מוהרש\"ב נ\"ע", "ספרי כ\"ק אדמו\"ר מוהריי\"צ   נ \"ע", "ספרי כ\"ק אדמו\"ר", "אוצר החסידים", "מסביב לחסידות"};
    String all_books_links[] = new String[]{"http://www.chabadlibrary.org/books/bsht/index.htm"
            , "http://www.chabadlibrary.org/books/magid/index.htm", "http://www.chabadlibrary.org/books/adhaz/index.htm",
            "http://www.chabadlibrary.org/books/adhaam/index.htm", "http://www.chabadlibrary.org/books/zz/index.htm", "http://www.chabadlibrary.org/books/maharash/index.htm", "http://www.chabadlibrary.org/books/maharshab/index.htm", "http://www.chabadlibrary.org/books/maharyatz/index.htm", "http://www.chabadlibrary.org/books/admur/index.htm", "http://www.chabadlibrary.org/books/chasidim/index.htm", "http://www.chabadlibrary.org/books/arum/index.htm"};

    /**
     * Asks before closing. If audio is playing, a second dialog asks about the music, and the
     * activity finishes on either answer of that second dialog. Both dialogs use getParent() as
     * their context, so this activity expects to run inside a parent activity.
     */
    @Override
    public void onBackPressed() {
        // Fetched here and read later inside the Yes handler, when the dialog is answered.
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this.getParent());
        dialog.setTitle("Close");
        dialog.setMessage("Do you want to Exit ???");

        // Replaces the English message that was set just above.
        if (Main.Hebrew) {
            dialog.setMessage("?? האם אתה רוצה לצאת מהתוכנית");
        }
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The second question appears only while audio is playing; otherwise Yes finishes
                // at once.
                if (audioManager.isMusicActive()) {
                    AlertDialog.Builder inerDialog = new AlertDialog.Builder(Ca_Chasidot.this.getParent());
                    if (Main.Hebrew)
                        inerDialog.setMessage("? אתה רוצה ליסגור את המוזיקה");
                    else
                        inerDialog.setMessage("Do you want to close the music");
                    inerDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Yes also calls F_Multimedia.clearWebview() before finishing, while
                            // No finishes without calling it.
                            F_Multimedia.clearWebview();

                            finish();
                            dialog.dismiss();
                        }
                    });
                    inerDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                            dialog.dismiss();
                        }
                    });

                    inerDialog.show();
                } else {
                    finish();
                }
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Binds the views, gives each subject button a handler that sets the list and the subject
     * state, and sets up the shared list click handler. The explanation image stays visible until
     * a subject button hides it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chasidot);


        text_button = (Button) findViewById(R.id.Button_text);
        daily_class_button = (Button) findViewById(R.id.Button_daily_class);
        linearlayout_update = (LinearLayout) findViewById(R.id.linearLayout_update);
        linearlayout_D_M = (LinearLayout) findViewById(R.id.linearLayout_dvarMalchus);
        linearlayout_igrot = (LinearLayout) findViewById(R.id.linearLayout_igrot);
        linearlayout_lekutay = (LinearLayout) findViewById(R.id.linearLayout_likutay);
        linearlayout_mamarim = (LinearLayout) findViewById(R.id.linearLayout_mamarim);
        linearlayout_T_M = (LinearLayout) findViewById(R.id.linearLayout_torat_M);
        linearlayout_books = (LinearLayout) findViewById(R.id.linearLayout_difrent_books);
        linearlayout_Text_books = (LinearLayout) findViewById(R.id.LinearLayout_chasidut_text);
        linearlayout_daily_class = (LinearLayout) findViewById(R.id.LinearLayout_daily_class);
        D_M_ProgressBar = (ProgressBar) findViewById(R.id.progressBar2);
        // Both progress bars stay hidden until a download or a page fetch starts.
        D_M_ProgressBar.setVisibility(View.GONE);
        progress_bar = (ProgressBar) findViewById(R.id.progressBar_chasidot);
        progress_bar.setVisibility(View.GONE);
        // Sub_Book_arrayAdapter also wraps Book_ArrayList. This is why the igrot, torat menachem,
        // sichot and mamarim handlers empty the shared list with Sub_Book_arrayAdapter.clear()
        // before refilling it.
        Book_arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_list_item_thin, Book_ArrayList);
        Sub_Book_arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_list_item_thin, Book_ArrayList);
        list_View = (ListView) findViewById(R.id.listView01);
        chasidot_explan = (ImageView) findViewById(R.id.imageView_chasidot_explan);
        if (Main.Hebrew) {
            daily_class_button.setText("לימוד יומי");
            text_button.setText("כל ספרי חב\"ד");
            chasidot_explan.setBackgroundResource(R.drawable.he_front_page_explanation);
        } else {
            chasidot_explan.setBackgroundResource(R.drawable.en_front_page_explanation);
        }
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

        // to scroll left (the buttons) to the right
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The view is scrolled on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                });
            }

        }, 1);
        /*
         * *************************************************************************
		 *
		 * Daily class
		 *
		 *************************************************************************
		 */

        daily_class_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each subject handler repeats this pattern: its own row gets the highlight colour
                // and the other eight rows turn transparent. Adding a row means updating all nine
                // handlers.
                linearlayout_daily_class.setBackgroundColor(Color.parseColor("#ACB9BD"));
                linearlayout_Text_books.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_update.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_D_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_igrot.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_lekutay.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_mamarim.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_T_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_books.setBackgroundColor(Color.TRANSPARENT);
                // Clearing the list and adding the two language rows resets the daily class flow.
                // With level 1 and subject 8, the next click is read as the language choice.
                Book_ArrayList.clear();
                if (Main.Hebrew) {
                    Book_ArrayList.add("עברית");
                    Book_ArrayList.add("אנגלית");
                } else {
                    Book_ArrayList.add("Hebrew");
                    Book_ArrayList.add("English");
                }
                list_View.setAdapter(Book_arrayAdapter);
                level_list_view = 1;
                From_which_subject = 8;
                is_secound_time = false;
                chasidot_explan.setVisibility(View.GONE);
            }
        });

		/*
         * *************************************************************************
		 *
		 * Text
		 *
		 *************************************************************************
		 */

        text_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linearlayout_daily_class.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_Text_books.setBackgroundColor(Color.parseColor("#ACB9BD"));
                linearlayout_update.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_D_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_igrot.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_lekutay.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_mamarim.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_T_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_books.setBackgroundColor(Color.TRANSPARENT);
                Book_ArrayList.clear();
                // One row per entry of all_books. Level 1 makes the next click fetch the matching
                // entry of all_books_links.
                for (int i = 0; i < all_books.length; i++) {
                    Book_ArrayList.add(all_books[i]);
                }
                list_View.setAdapter(Book_arrayAdapter);
                level_list_view = 1;
                From_which_subject = 7;
                is_secound_time = false;
                chasidot_explan.setVisibility(View.GONE);

            }
        });
		/*
		 * *************************************************************************
		 *
		 * dvarmalchus open read.pdf file
		 *
		 * *************************************************************************
		 */
        dvarMalchusButton = (Button) findViewById(R.id.dvarMalchus);
        dvarMalchusButton.setOnClickListener(new View.OnClickListener() {
            // A fixed path in external storage, the same Read.pdf that stage 2 of
            // upDate_DvarMalchus writes.
            File dvarMalchusFile = new File(Environment.getExternalStorageDirectory() + "/Chabad/Read.pdf");

            @Override
            public void onClick(View v) {
            linearlayout_daily_class.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_Text_books.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_update.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_D_M.setBackgroundColor(Color.parseColor("#ACB9BD"));
                linearlayout_igrot.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_lekutay.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_mamarim.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_T_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_books.setBackgroundColor(Color.TRANSPARENT);

                // A stored name other than the default "0" means a download succeeded at some
                // point, and this enables reading even after the update button has reset the flag.
                sharedPreferences = getSharedPreferences("DatedvarMalchus", MODE_PRIVATE);
                d_m_chois = sharedPreferences.getString("DatedvarMalchus_chose", "0");
                if (!d_m_chois.equals("0"))
                    is_d_m_looded = true;

                // showPdf does nothing when the file is missing, so only the recorded preference
                // decides between opening and the toast.
                if (is_d_m_looded)
                    showPdf(dvarMalchusFile);
                else
                if (Main.Hebrew)
                    Toast.makeText(getBaseContext(), "אנא עדכן את דבר מלכות", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getBaseContext(), "Please update DvarMalchus first ", Toast.LENGTH_LONG).show();
            }
        });

        //******************* update of dvarMalchus ************************

        upDatedvarMalchusButton = (Button) findViewById(R.id.update);
        if (Main.Hebrew)
            upDatedvarMalchusButton.setText("טעינת דבר מלכות");
        upDatedvarMalchusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            linearlayout_daily_class.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_Text_books.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_update.setBackgroundColor(Color.parseColor("#ACB9BD"));
                linearlayout_D_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_igrot.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_lekutay.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_mamarim.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_T_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_books.setBackgroundColor(Color.TRANSPARENT);

                chasidot_explan.setVisibility(View.GONE);

                // Clearing both the adapter and the list leaves the screen empty while the file
                // list is fetched.
                Book_arrayAdapter.clear();
                Book_ArrayList.clear();

                From_which_subject = 6;
                dvarMalchus_step = 1;
                is_d_m_looded = false;
                // The string argument is not read. doInBackground chooses its work from
                // dvarMalchus_step, which is set to 1 just above.
                new upDate_DvarMalchus().execute("");
            }
        });

        /*
         * *************************************************************************
		 *  Igrot kodesh
		 *
		 *************************************************************************
		 */

        final Button buttonigrot = (Button) findViewById(R.id.igrot);

        buttonigrot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linearlayout_daily_class.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_Text_books.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_update.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_D_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_igrot.setBackgroundColor(Color.parseColor("#ACB9BD"));
                linearlayout_lekutay.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_mamarim.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_T_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_books.setBackgroundColor(Color.TRANSPARENT);

                chasidot_explan.setVisibility(View.GONE);

                From_which_subject = 1;
                // Empties Book_ArrayList through the shared adapter, then refills it from the
                // egrot array resource. Row pos then indexes egrotKey.
                Sub_Book_arrayAdapter.clear();
                String[] egrot = getResources().getStringArray(R.array.egrot);
                for (int i = 0; i < egrot.length; i++) {
                    Book_ArrayList.add(egrot[i]);
                }
                list_View.setAdapter(Book_arrayAdapter);

            }
        });
		/*
         * *************************************************************************
		 * תורת מנחם
		 *************************************************************************
		 */

        final Button buttontorat_minachem = (Button) findViewById(R.id.torat_minachem);

        buttontorat_minachem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linearlayout_daily_class.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_Text_books.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_update.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_D_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_igrot.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_lekutay.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_mamarim.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_T_M.setBackgroundColor(Color.parseColor("#ACB9BD"));
                linearlayout_books.setBackgroundColor(Color.TRANSPARENT);

                chasidot_explan.setVisibility(View.GONE);

                // Rows come from the htvadoyut array resource, and a click on row pos reads
                // htvaduytKey[pos].
                From_which_subject = 2;
                level_list_view = 1;
                Sub_Book_arrayAdapter.clear();
                String[] htvadoyut = getResources().getStringArray(R.array.htvadoyut);
                for (int i = 0; i < htvadoyut.length; i++) {
                    Book_ArrayList.add(htvadoyut[i]);
                }
                list_View.setAdapter(Book_arrayAdapter);

            }
        });
		/*
		 * *************************************************************************
		 * ליקוטי שיחות
		 *************************************************************************
		 */

        final Button buttonLikutay_secot = (Button) findViewById(R.id.Likutay_secot);

        buttonLikutay_secot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linearlayout_daily_class.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_Text_books.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_update.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_D_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_igrot.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_lekutay.setBackgroundColor(Color.parseColor("#ACB9BD"));
                linearlayout_mamarim.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_T_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_books.setBackgroundColor(Color.TRANSPARENT);

                chasidot_explan.setVisibility(View.GONE);

                // Rows come from the licutay_sicot array resource, and a click on row pos reads
                // sichotKey[pos].
                From_which_subject = 3;
                level_list_view = 1;
                Sub_Book_arrayAdapter.clear();
                String[] licutay_sicot = getResources().getStringArray(R.array.licutay_sicot);
                for (int i = 0; i < licutay_sicot.length; i++) {
                    Book_ArrayList.add(licutay_sicot[i]);
                }
                list_View.setAdapter(Book_arrayAdapter);

            }
        });
		/*
		 * *************************************************************************
		 * מאמרים
		 *************************************************************************
		 */

        final Button buttonmamarim = (Button) findViewById(R.id.mamarim);

        buttonmamarim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linearlayout_daily_class.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_Text_books.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_update.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_D_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_igrot.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_lekutay.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_mamarim.setBackgroundColor(Color.parseColor("#ACB9BD"));
                linearlayout_T_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_books.setBackgroundColor(Color.TRANSPARENT);

                chasidot_explan.setVisibility(View.GONE);

                // Rows come from the mamarim array resource, and a click on row pos reads
                // mamrimKey[pos].
                From_which_subject = 4;
                level_list_view = 1;
                Sub_Book_arrayAdapter.clear();
                String[] mamarim = getResources().getStringArray(R.array.mamarim);
                for (int i = 0; i < mamarim.length; i++) {
                    Book_ArrayList.add(mamarim[i]);
                }
                list_View.setAdapter(Book_arrayAdapter);

            }
        });
		/*
		 * *************************************************************************
		 * ספרים שונים
		 *************************************************************************
		 */

        final Button buttondifrent_books = (Button) findViewById(R.id.difrent_books);

        buttondifrent_books.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linearlayout_daily_class.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_Text_books.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_update.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_D_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_igrot.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_lekutay.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_mamarim.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_T_M.setBackgroundColor(Color.TRANSPARENT);
                linearlayout_books.setBackgroundColor(Color.parseColor("#ACB9BD"));

                chasidot_explan.setVisibility(View.GONE);

                // Starts Tanya at level 1 with the six part names. This handler is the only place
                // that resets level to 1 after chapters were listed.
                From_which_subject = 5;
                level = 1;
                Book_ArrayList.clear();
                Book_arrayAdapter.clear();
                for (int i = 0; i < tanyh.length; i++) {
                    Book_ArrayList.add(tanyh[i]);
                }
                list_View.setAdapter(Book_arrayAdapter);

            }
        });

		/*
		 * *************************************************************************
		 * ListView
		 *************************************************************************
		 */

        list_View.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Checks for a network on every click, then interprets pos by From_which_subject. Cases 1
        // to 5 break out of the switch and open PicView; case 6 and case 7 always return, and case
        // 8 returns at levels 1 and 2.
        list_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {
                // A fresh thin-layout adapter over Book_ArrayList replaces whatever
                // upDate_DvarMalchus left in this field. It is shown only when a branch below
                // calls setAdapter.
                Book_arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_list_item_thin, Book_ArrayList);
                if (!isNetworkAvailable()) {
                    if (Main.Hebrew)
                        Toast.makeText(getBaseContext(), "אין אינטרנט !!!! התוכנית עובדת רק עם רשת האינטרנט", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getBaseContext(), "You do not have internet!!! The program works only with Internet", Toast.LENGTH_SHORT).show();
                } else {
                    switch (From_which_subject) {
                        case 1: //all egrot kodsh
                            // For example, row 0 of the igrot list sets page 26 and book 0.
                            PicView.number_of_page = egrotKey[pos];
                            PicView.number_of_book = pos;
                            break;
                        case 2: // torat menachem
                            PicView.number_of_page = htvaduytKey[pos];
                            PicView.number_of_book = pos;
                            break;
                        case 3: // licutay sichot
                            PicView.number_of_page = sichotKey[pos];
                            PicView.number_of_book = pos;
                            break;
                        case 4:
                            PicView.number_of_page = mamrimKey[pos];
                            PicView.number_of_book = pos;
                            break;
                        case 5: //TANYA
                            // level is set to 2 before the part switch, so parts 1 to 4 keep it at
                            // 2 while parts 0 and 5 set it back to 1. The list is cleared in every
                            // case, even for parts 0 and 5, which open PicView right away.
                            if (level == 1) {
                                Book_ArrayList.clear();
                                Book_arrayAdapter.clear();
                                level = 2;
                                switch (pos) {
                                    case 0: // hasokmot
                                        level = 1;
                                        // The first part has no chapter list and opens at page 1,
                                        // with book number 5 taken from From_which_subject.
                                        PicView.number_of_page = 1;
                                        PicView.number_of_book = From_which_subject;
                                        break;
                                    case 1: // likutay amarim
                                        tanya_sub_book = 1;
                                        // Lists the first 53 chapter labels, one per start page,
                                        // then returns so that PicView is not opened yet.
                                        for (int i = 0; i < start_L_Amarim.length; i++) {
                                            Book_ArrayList.add(chapter[i]);
                                        }
                                        list_View.setAdapter(Book_arrayAdapter);
                                        return;
                                    case 2: // amuna
                                        tanya_sub_book = 2;
                                        for (int i = 0; i < start_emunah.length; i++) {
                                            Book_ArrayList.add(chapter[i]);
                                        }
                                        list_View.setAdapter(Book_arrayAdapter);
                                        return;
                                    case 3: // tshuvah
                                        tanya_sub_book = 3;
                                        for (int i = 0; i < start_tshuvah.length; i++) {
                                            Book_ArrayList.add(chapter[i]);
                                        }
                                        list_View.setAdapter(Book_arrayAdapter);
                                        return;
                                    case 4: // kidesh
                                        tanya_sub_book = 4;
                                        for (int i = 0; i < start_kidesh.length; i++) {
                                            Book_ArrayList.add(chapter[i]);
                                        }
                                        list_View.setAdapter(Book_arrayAdapter);
                                        return;
                                    case 5:
                                        level = 1;
                                        // The last part also has no chapter list and opens
                                        // directly at page 305.
                                        PicView.number_of_page = 305;
                                        PicView.number_of_book = From_which_subject;
                                        break;
                                }
                            }
                            // Reached only from clicks on a chapter list, because a click on a
                            // part either returns or has reset level to 1. For example, with
                            // tanya_sub_book 4, row 3 opens page start_kidesh[3], which is 209.
                            if (level == 2) {
                                switch (tanya_sub_book) {
                                    case 1:
                                        PicView.number_of_page = start_L_Amarim[pos];
                                        PicView.number_of_book = From_which_subject;
                                        break;
                                    case 2:
                                        PicView.number_of_page = start_emunah[pos];
                                        PicView.number_of_book = From_which_subject;
                                        break;
                                    case 3:
                                        PicView.number_of_page = start_tshuvah[pos];
                                        PicView.number_of_book = From_which_subject;
                                        break;
                                    case 4:
                                        PicView.number_of_page = start_kidesh[pos];
                                        PicView.number_of_book = From_which_subject;
                                        break;
                                }
                            }
                            break;
                        case 6: // dvarmalchus download
                            // The progress bar starts at 0 and both buttons are disabled until
                            // stage 2's onPostExecute enables them again, whether it succeeds or
                            // fails.
                            D_M_ProgressBar.setVisibility(View.VISIBLE);
                            D_M_ProgressBar.setProgress(0);
                            dvarMalchusButton.setClickable(false);
                            upDatedvarMalchusButton.setClickable(false);
                            // d_m_url holds one name for each row that DvarMalchus listed.
                            d_m_chois = d_m_url[pos];
                            new upDate_DvarMalchus().execute("");
                            // The file rows disappear right after the download starts.
                            Book_arrayAdapter.clear();
                            Book_ArrayList.clear();
                            if (Main.Hebrew)
                                Toast.makeText(getApplicationContext(), "אנא המתן עד שתקבל הודעה כי הושלמה העדכון", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getApplicationContext(), "please wait till you get a notification that the Update is Complete", Toast.LENGTH_SHORT).show();
                            return;
                        case 7: // ALL KNOWN BOOKS
                            progress_bar.setVisibility(View.VISIBLE);
                            try {
                                // Level 1 means pos indexes all_books_links. Once a table of
                                // contents is listed, get_url sets level 0, and every later click
                                // maps pos through link and skip.
                                if (level_list_view == 1) {
                                    // At level 1, pos indexes the fixed top-level book links.
                                    new get_url().execute(all_books_links[pos]);
                                } else
                                    new get_url().execute(link.get(skip * pos).absUrl("href"));
                            } catch (NullPointerException e) {
                                Log.d("shimi", "in NullPointerException");
                            } catch (IndexOutOfBoundsException e) {
                                Log.d("shimi", "in IndexOutOfBoundsException");
                            }
                            return;
                        case 8: // daily class
                            // The first click stores the language row and lists the lesson names.
                            // A second click, at level 2, opens Master_Text_View with the lesson
                            // index, the language and subject 8.
                            if (level_list_view == 1) {
                                lesson_language = pos;
                                level_list_view = 2;
                                Book_arrayAdapter.clear();
                                Book_ArrayList.clear();
                                for (int i = 0; i < daily_class.length; i++) {
                                    Book_ArrayList.add(daily_class[i]);
                                }
                                list_View.setAdapter(Book_arrayAdapter);
                                return;
                            } else if (level_list_view == 2) {
                                Intent master_text_view_Intent = new Intent(getApplicationContext(), Master_Text_View.class);
                                master_text_view_Intent.putExtra("lesson", pos);
                                master_text_view_Intent.putExtra("lesson_language", lesson_language);
                                master_text_view_Intent.putExtra("which_subject", From_which_subject);
                                startActivity(master_text_view_Intent);
                                return;
                            }

                    }// end of switch
                    // Only subjects 1 to 5 reach this point, each with PicView.number_of_page and
                    // number_of_book already set.
                    PicView.fromKeyBook = true;
                    if (Main.Hebrew) {
                        // The same toast is queued twice, so the message stays on screen for two
                        // long toast periods.
                        Toast.makeText(getApplicationContext(), " ...... אוסף מידע  ", Toast.LENGTH_LONG).show();
                        Toast.makeText(getApplicationContext(), "  ...... אוסף מידע  ", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "LOADING.......", Toast.LENGTH_LONG).show();
                        Toast.makeText(getApplicationContext(), "LOADING.......", Toast.LENGTH_LONG).show();
                    }
					/*
					 * start the KeyBook subActivity
					 */
                    Intent KeyIntent = new Intent(getApplicationContext(), PicView.class);
                    // PicView is started after its static fields are set, and no extras are
                    // passed.
                    startActivity(KeyIntent);
                }

            }
        });
    }

    /**
     * Fetches one page of the remote library. A page with no "bodytext" element is a contents
     * page, and its "toc" links become the next list; a page with body text is opened as text.
     * doInBackground sets the shared link and skip fields, and onPostExecute reads them on the UI
     * thread.
     */
    private class get_url extends AsyncTask<String, String, String> {
        Document doc;
        Elements is_last_level;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Uses a 50 s timeout. If the fetch throws IOException, doc stays null and
                // onPostExecute shows the no-data toast.
                doc = Jsoup.connect(params[0]).timeout(50000).get();
                Elements cat = doc.getElementsByClass("toc");
                // The toc elements are parsed again as a document of their own, so the href search
                // below finds only contents links.
                Document inerDoc = Jsoup.parse(cat.toString());
                is_last_level = doc.getElementsByClass("bodytext");
                // Picks skip from repeated toc texts, and the later checks override the earlier
                // ones. Texts A,A,B,B give skip 2, because only the first check matches. Texts
                // A,B,B,C give skip 3: checks one and two fail, and the third, comparing entries 1
                // and 2, matches.
                if (is_last_level.size() < 1) {
                    skip = 1;
                    if (cat.size() > 1 && cat.get(0).text().equals(cat.get(1).text())) {
                        skip = 2;
                    }
                    if (cat.size() > 3 && cat.get(1).text().equals(cat.get(3).text())) {
                        skip = 2;
                    }
                    if (cat.size() > 2 && cat.get(1).text().equals(cat.get(2).text())) {
                        skip = 3;
                    }
                    link = inerDoc.getElementsByAttribute("href");
                    return null;
                } // if (is_last_level.size() < 1)
            } catch (IOException e1) {
                Log.d("shimi", "e1= " + e1.getMessage().toString());
            } catch (IndexOutOfBoundsException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (doc == null) { // the page did not load: the list and its level stay as they were
                    if (Main.Hebrew)
                        Toast.makeText(getApplicationContext(), "אין גישה לנתונים נסה יותר מאוחר", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(getApplicationContext(), "No data please try later", Toast.LENGTH_LONG).show();
                } else if (is_last_level.size() < 1) { // there are still more books
                    // Level 0 makes later clicks map through link and skip. It stays 0 until the
                    // text or daily class button sets it back to 1.
                    level_list_view = 0;
                    // The list the adapter shows is refilled here, on the UI thread.
                    Book_ArrayList.clear();
                    // Takes every skip-th link. For example, with 6 links and skip 2 the rows come
                    // from links 0, 2 and 4.
                    for (int y = 0; y < link.size(); y = y + skip) {
                        Book_ArrayList.add(link.get(y).text());
                    }
                    list_View.setAdapter(Book_arrayAdapter);
                } else { // there are no more books
                    // A page with body text keeps the current list and stores title, body and
                    // notes as one Spanned in the static text field before opening
                    // Master_Text_View with subject 7.
                    is_secound_time = true;
                    Elements title = doc.getElementsByTag("title");
                    Elements haoros = doc.getElementsByClass("haoros");
                    text = Html.fromHtml(title.toString() + is_last_level.toString() + haoros.toString());

                    Intent master_text_view_Intent = new Intent(getApplicationContext(), Master_Text_View.class);
                    master_text_view_Intent.putExtra("which_subject", From_which_subject);
                    startActivity(master_text_view_Intent);
                }
            } catch (NullPointerException e) {
                Log.d("shimi", "in NullPointerException of get_url");
            } catch (IndexOutOfBoundsException e) {
            }
            // Hides the progress bar after each of the three branches, and also after a caught
            // NullPointerException or IndexOutOfBoundsException.
            progress_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Background Async Task to download file
     */
    private class upDate_DvarMalchus extends AsyncTask<String, String, String> {

        /**
         * Chooses its stage from dvarMalchus_step when it runs. Stage 1 scrapes the list of files
         * into Book_ArrayList and d_m_url, and stage 2 downloads d_m_chois into Read.pdf in
         * external storage, replacing the previous file's contents.
         */
        @Override
        protected String doInBackground(String... params) {
            switch (dvarMalchus_step) {
                case 1:
                    DvarMalchus();
                    break;
                case 2:
                    // Creates the storage folder first if it does not exist yet.
                    String extStorageDirectory = Environment.getExternalStorageDirectory().getPath();
                    File folder = new File(extStorageDirectory, "Chabad");
                    if (!folder.exists())
                        folder.mkdirs();
                    // The file is created before connecting, so a failed download can leave it
                    // empty or partial. A failed download sets no_access_to_dvarmalchus, and
                    // onPostExecute then records nothing.
                    File file = new File(folder, "Read.pdf");
                    // Cleared before each attempt, so a failure from an earlier run does not carry
                    // over.
                    no_access_to_dvarmalchus = false;
                    try {
                        file.createNewFile();
                        // The request URL is a fixed prefix, then the chosen name, then ".pdf".
                        URL url = new URL("http://www.dvarmalchus.org/Download/" + d_m_chois + ".pdf");
                        URLConnection connection = url.openConnection();
                        connection.connect();
                        // getting file length
                        int fileLength = connection.getContentLength();

                        // input stream to read file - with 8k buffer
                        InputStream input = new BufferedInputStream(url.openStream());

                        // Output stream to write file

                        OutputStream output = new FileOutputStream(file);
                        // Reads in 1024-byte chunks. Progress is total * 100 / fileLength in long
                        // arithmetic; for example, 256000 of 1024000 bytes gives 25.
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            D_M_ProgressBar.setProgress((int) (total * 100 / fileLength));
                            // writing data to file
                            output.write(data, 0, count);
                        }
                        // flushing output
                        output.flush();
                        // closing streams
                        output.close();
                        input.close();

                    } catch (IOException e1) {
                        // Only an IOException sets the flag. The two other caught exceptions are
                        // discarded with the flag still false.
                        no_access_to_dvarmalchus = true;
                        e1.printStackTrace();
                    } catch (NullPointerException e) {
                    } catch (IndexOutOfBoundsException e) {
                    }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // After stage 1, a success shows the list and moves to stage 2, and a failure only
            // shows the toast.
            if (dvarMalchus_step == 1) {
                if (no_access_to_dvarmalchus) {
                    if (Main.Hebrew)
                        Toast.makeText(getApplicationContext(), "אין גישה לנתונים נסה יותר מאוחר", Toast.LENGTH_LONG).show();

                    else
                        Toast.makeText(getApplicationContext(), "No data please try later", Toast.LENGTH_LONG).show();
                } else {
                    // Shows the file rows with the multiple-choice row layout. The field is then
                    // pointed at a new thin-layout adapter over the same list, which is not
                    // attached.
                    Book_arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_list_item_multiple_choice, Book_ArrayList);
                    list_View.setAdapter(Book_arrayAdapter);
                    Book_arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.my_simple_list_item_thin, Book_ArrayList);
                    // The next upDate_DvarMalchus run, started by a list click, will download
                    // instead of listing.
                    dvarMalchus_step = 2;
                }
            } else if (no_access_to_dvarmalchus) {
                // The download failed: nothing is recorded, and both buttons work again.
                upDatedvarMalchusButton.setClickable(true);
                dvarMalchusButton.setClickable(true);
                if (Main.Hebrew)
                    Toast.makeText(getApplicationContext(), "אין גישה לנתונים נסה יותר מאוחר", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(), "No data please try later", Toast.LENGTH_LONG).show();
                D_M_ProgressBar.setVisibility(View.GONE);
            } else {
                // Success enables both buttons again and stores d_m_chois, so a later press of the
                // read button finds the preference set. commit() writes the change before it
                // returns.
                is_d_m_looded = true;
                upDatedvarMalchusButton.setClickable(true);
                dvarMalchusButton.setClickable(true);
                sharedPreferences = getSharedPreferences("DatedvarMalchus", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("DatedvarMalchus_chose", d_m_chois);
                editor.commit();
                if (Main.Hebrew)
                    Toast.makeText(getApplicationContext(), "איסוף המידע הסתיים", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getApplicationContext(), "Loading Completed", Toast.LENGTH_SHORT).show();
                D_M_ProgressBar.setVisibility(View.GONE);
            }
        }

        /**
         * Fetches the download page with a 100 s timeout and finds the element with the given id.
         * It then walks that element's td cells in pairs, starting at index 2, so the first two
         * cells are skipped. Each pair becomes one row made of the two cell texts, and the part of
         * the second cell's HTML between "Download/" and ".pdf" becomes that row's d_m_url entry.
         */
        public void DvarMalchus() {
            no_access_to_dvarmalchus = false;
            Document dvarmalchus_doc;
            try {
                String html = "http://www.dvarmalchus.org/download.aspx";
                dvarmalchus_doc = Jsoup.connect(html).timeout(100000).get();
                Elements dvarmalchus_element_weeks = dvarmalchus_doc.getElementsByAttributeValue("id", "ctl00_ContentPlaceHolder1_DMDownload");
                // Without the element, nothing is listed and the flag makes onPostExecute show the
                // error toast.
                if (dvarmalchus_element_weeks.size() < 1)
                    no_access_to_dvarmalchus = true;
                else {
                    Document iner_dvarmalchus_doc = Jsoup.parse(dvarmalchus_element_weeks.get(0).toString());
                    Elements iner_dvarmalchus_element_weeks = iner_dvarmalchus_doc.getElementsByTag("td");
                    String[] token;
                    int j = 0;
                    // Half the cell count covers every pair that starts at index 2. For example, 7
                    // cells give size 3, and the pairs at 2 and 4 fill entries 0 and 1.
                    d_m_url = new String[iner_dvarmalchus_element_weeks.size() / 2];
                    for (int i = 2; i < iner_dvarmalchus_element_weeks.size(); i = i + 2) {
                        if (i + 1 < iner_dvarmalchus_element_weeks.size()) {
                            Book_ArrayList.add(iner_dvarmalchus_element_weeks.get(i).text() + " " + iner_dvarmalchus_element_weeks.get(i + 1).text());
                            token = iner_dvarmalchus_element_weeks.get(i + 1).toString().split("Download/");
                            // When the cell has no "Download/", token keeps one element, and the
                            // cell's whole HTML is stored as the name.
                            if (token.length > 1)
                                token = token[1].split(".pdf");
                            // Every pair is listed, and its file name kept for its row.
                            d_m_url[j] = token[0];
                            j++;

                        }
                    }

                }
            } catch (IOException e1) {
                // An IOException sets the failure flag. An IndexOutOfBoundsException is discarded,
                // and the rows already added stay.
                no_access_to_dvarmalchus = true;
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so its thread ends with the activity.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Passes the file as a file Uri to any app that handles application/pdf. Nothing happens when
     * the file is missing, and a missing viewer app is only logged.
     */
    public void showPdf(File file) {
        if (file.exists()) {
            Log.d("shimi", "in showPdf");
            Uri path = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "application/pdf");
            // FLAG_ACTIVITY_CLEAR_TOP is set on the viewer intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent);
                Log.d("shimi", "in showPdf after start");
            } catch (ActivityNotFoundException e) {
                Log.d("shimi", "in showPdf in catch e=" + e.getMessage());
            }
        }
    }

    /**
     * Returns true when the system reports an active network. It only gates list clicks; the
     * background tasks do not call it.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
}
