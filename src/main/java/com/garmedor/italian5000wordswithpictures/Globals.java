/*
 * Application-wide state shared by the activities. It holds a flat word list, AllTuVung, and index
 * entries in Index_NhomTus; each entry names a Code and a half-open range Min..Max into that list.
 * The Get_TuVungs overloads find the first entry whose Code matches and return the words in its
 * range, renumbering their Index from zero. Get_TuVungs_Search repeats this for every group in the
 * static NhomTus and joins the results. AllTuVung and Index_NhomTus must be filled before any
 * lookup. The class also owns one interstitial ad, which load_full requests and show_full
 * displays.
 */
package com.garmedor.italian5000wordswithpictures;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.FirebaseDatabase;
import com.garmedor.italian5000wordswithpictures.Class.cIndex_NhomTu;
import com.garmedor.italian5000wordswithpictures.Class.cNhomTu;
import com.garmedor.italian5000wordswithpictures.Class.cTuVung;

import java.util.ArrayList;
import java.util.List;

public class Globals extends MultiDexApplication {
    /**
     * Set by MainActivity from the purchase state before it calls load_full; when true, both
     * load_full and show_full return at once.
     */
    public boolean is_remove_ads;
    public boolean isWitchChuDe;
    private InterstitialAd interstitialAd;
    public FirebaseDatabase databas;
    public boolean isLoadNghias = true;
    public boolean is_test_ads = false;

    public static cNhomTu NhomTu;  // giữ nhóm từ sau khi chọn xong
    public static List<cNhomTu> NhomTus;

    public static String CodeNgonNgu;

    /**
     * Each entry maps a Code to the range [Min, Max) of AllTuVung, and lookups take the first
     * entry whose Code matches.
     */
    public List<cIndex_NhomTu> Index_NhomTus = new ArrayList<>();
    public List<cTuVung> AllTuVung = new ArrayList<>();


    public String GetUrlFireBase(){
        return "https://vocabulary-app.example/";
    }


    /**
     * Returns null when no entry matches, when AllTuVung is null or when the range is empty. The
     * returned items are the same objects held in AllTuVung, so their Index is overwritten in
     * place. Example: Min 10 and Max 13 yield AllTuVung items 10, 11 and 12 with Index 0, 1 and 2.
     */
    public List<cTuVung> Get_TuVungs(String Code_NhomTu){

        cIndex_NhomTu VungIndex = new cIndex_NhomTu();
        for (cIndex_NhomTu indexNhomTu: Index_NhomTus ) {
            if (indexNhomTu.Code.equals(Code_NhomTu)){
                VungIndex = indexNhomTu;
                break;
            }
        }


        if(VungIndex.Code ==   null){
            return  null;
        }

        List<cTuVung> lst = new ArrayList<>();

        if(AllTuVung == null){
            return null;
        }

        int indexNhom = 0 ;
        // Max is exclusive and must not exceed AllTuVung.size(), or get throws
        // IndexOutOfBoundsException.
        for (int i = VungIndex.Min; i<VungIndex.Max;i++) {
            cTuVung tuVung = AllTuVung.get(i);
            tuVung.Index = indexNhom;
            lst.add(tuVung);
            indexNhom++;
        }


        if ((lst.size() == 0))
        {
            return null;
        }

        return lst;
    }


    private List<cTuVung> Get_TuVungs(cNhomTu nhomTu){

        cIndex_NhomTu VungIndex = new cIndex_NhomTu();
        for (cIndex_NhomTu indexNhomTu: Index_NhomTus ) {
            if (indexNhomTu.Code.equals(nhomTu.Code)){
                VungIndex = indexNhomTu;
                break;
            }
        }


        if(VungIndex.Code ==   null){
            return  null;
        }

        List<cTuVung> lst = new ArrayList<>();

        if(AllTuVung == null){
            return null;
        }

        List<String> lstNghia = nhomTu.GetNgias();

        int indexNhom = 0 ;

        // Meanings are applied only when the list holds exactly one more entry than the range. For
        // Min 10 and Max 13 that is 4 entries: words 0 to 2 take entries 0 to 2, and entry 3 is
        // not read. Any other size, or a null list, blanks every Nghia.
        boolean nghia_eq = lstNghia != null

                && ( lstNghia.size() - 1 ) ==( VungIndex.Max  - VungIndex.Min );

        if(nghia_eq){
            for (int i = VungIndex.Min; i<VungIndex.Max;i++) {
                cTuVung tuVung = AllTuVung.get(i);
                tuVung.Index = indexNhom;
                tuVung.Nghia = lstNghia.get(indexNhom);
                lst.add(tuVung);
                indexNhom++;
            }
        }else{
            for (int i = VungIndex.Min; i<VungIndex.Max;i++) {
                cTuVung tuVung = AllTuVung.get(i);
                tuVung.Index = indexNhom;
                tuVung.Nghia ="";
                lst.add(tuVung);
                indexNhom++;
            }
        }

        if ((lst.size() == 0))
        {
            return null;
        }

        return lst;
    }

    /**
     * Index restarts at 0 for each group, and groups that yield null are skipped.
     */
    public List<cTuVung>Get_TuVungs_Search(){
        List<cTuVung> lst = new ArrayList<>();
        if(NhomTus == null){ return null;}
        for (cNhomTu nhomTu: NhomTus) {
            List<cTuVung> tuVungs = Get_TuVungs(nhomTu);
            if (tuVungs != null) {
                lst.addAll(tuVungs);
            }
        }

        if ((lst.size() == 0))
        {
            return null;
        }

        return lst;
    }



    public void SetNhomTu(List<cTuVung> tuVungs, String id) {
        if(NhomTu == null) {
            NhomTu = new cNhomTu();
        }

        NhomTu.SetTuVungs(tuVungs);
        NhomTu.Code =id;


    }


    //------------ Advance--------------

   public String   getCode_Banner() {
       String  code= "ca-app-pub-0000000000000000/0000000000";
       if(is_test_ads){
           code= "ca-app-pub-3940256099942544/6300978111";
       }

       return  code;
    }

    private  String   getCode_Full() {
        String  code= "ca-app-pub-0000000000000000/1111111111";
        if(is_test_ads){
            code= "ca-app-pub-3940256099942544/1033173712";
        }

        return  code;
    }






    /**
     * Each call builds a new InterstitialAd, dropping any earlier one, and starts loading it
     * asynchronously.
     */
    public void load_full() {
        if(is_remove_ads){return;}

        interstitialAd = new InterstitialAd(this);
        String  code= getCode_Full();

        if(is_test_ads){
            code= "ca-app-pub-3940256099942544/1033173712";
        }
        interstitialAd.setAdUnitId(code);

        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();

        interstitialAd.loadAd(adRequest);
    }

    /*
     * Ham hien thi quang cao Full Screen
     */
    public void show_full(){
        if(is_remove_ads){return;}

        if(interstitialAd==null || !interstitialAd.isLoaded()){ return;}

        try {
            interstitialAd.show();
            // On close, a fresh request reloads the same ad object, so the next show_full call has
            // an ad to display. Any exception thrown here is swallowed.
            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }

            });
        }
        catch (Exception ex) {}
    }



}
