package com.renvinia.bibliv;

public final class R {

  private R() {}

  public static final class anim {
    public static int fade_in = 2130771996;
    public static int fade_out = 2130771997;

    private anim() {}

  }

  public static final class color {
    public static int black = 2131034145;
    public static int white = 2131034854;

    private color() {}

  }

  public static final class dimen {
    public static int margin_54dp = 2131100167;
    public static int margin_8dp = 2131100168;

    private dimen() {}

  }

  public static final class drawable {
    public static int baseline_card_giftcard_24 = 2131165306;
    public static int baseline_document_scanner_24 = 2131165307;
    public static int baseline_exit_to_app_24 = 2131165308;
    public static int baseline_home_24 = 2131165309;
    public static int baseline_library_books_24 = 2131165310;
    public static int baseline_local_library_24 = 2131165311;
    public static int baseline_menu_book_24 = 2131165312;
    public static int baseline_people_24 = 2131165313;
    public static int baseline_search_24 = 2131165314;
    public static int books = 2131165315;
    public static int default_thumbnail = 2131165324;
    public static int default_user = 2131165325;
    public static int ic_launcher_background = 2131165335;
    public static int ic_launcher_foreground = 2131165336;

    private drawable() {}

  }

  public static final class id {
    public static int BTNAddDel = 2131230723;
    public static int BTNAvis = 2131230724;
    public static int BTNBiblio = 2131230725;
    public static int BTNDemandeliaisonbiblio = 2131230726;
    public static int BTNDept = 2131230727;
    public static int BTNEmprunt = 2131230728;
    public static int BTNPret = 2131230729;
    public static int BTNVoirBibli = 2131230730;
    public static int CLdescription = 2131230731;
    public static int CLimage = 2131230732;
    public static int CLtitre = 2131230733;
    public static int ETEmprunt = 2131230735;
    public static int ETPret = 2131230736;
    public static int IBRecherche = 2131230738;
    public static int IBScan = 2131230739;
    public static int IBSearch = 2131230740;
    public static int LSTAvis = 2131230741;
    public static int RVBiblio = 2131230744;
    public static int RVEmprunt = 2131230745;
    public static int RVPret = 2131230746;
    public static int RVlistelivre = 2131230747;
    public static int RVlisteuser = 2131230748;
    public static int SpinnerDepartement = 2131230754;
    public static int TVAvis = 2131230757;
    public static int TVDepartement = 2131230758;
    public static int TVDept = 2131230759;
    public static int TVLivre = 2131230760;
    public static int TVNom = 2131230761;
    public static int TVNomUser = 2131230762;
    public static int TVdate = 2131230763;
    public static int TVpretemprunt = 2131230764;
    public static int UserThumbnail = 2131230765;
    public static int activityContainer = 2131230822;
    public static int appBarLayout = 2131230834;
    public static int auteur = 2131230838;
    public static int btnenregistrer = 2131230854;
    public static int btnregister = 2131230855;
    public static int description = 2131230903;
    public static int editTextAvis = 2131230931;
    public static int editTextMail = 2131230932;
    public static int editTextNom = 2131230933;
    public static int editTextPass = 2131230934;
    public static int editTextSearch = 2131230935;
    public static int etag = 2131230944;
    public static int id = 2131230981;
    public static int idLoadingPB = 2131230982;
    public static int idLoadingPBBiblio = 2131230983;
    public static int imageView = 2131230988;
    public static int kind = 2131230999;
    public static int lbltitle = 2131231002;
    public static int linearLayout = 2131231009;
    public static int monmail = 2131231042;
    public static int nav_bibliotheque = 2131231074;
    public static int nav_club = 2131231075;
    public static int nav_home = 2131231076;
    public static int nav_logout = 2131231077;
    public static int nav_pret = 2131231078;
    public static int nav_search = 2131231079;
    public static int nav_view = 2131231080;
    public static int password = 2131231111;
    public static int publishedDate = 2131231123;
    public static int publisher = 2131231124;
    public static int selfLink = 2131231172;
    public static int signIn = 2131231179;
    public static int smallThumbnail = 2131231184;
    public static int textView = 2131231235;
    public static int textView2 = 2131231236;
    public static int textView3 = 2131231237;
    public static int textView4 = 2131231238;
    public static int textederecherche = 2131231242;
    public static int toolBar = 2131231254;

    private id() {}

  }

  public static final class layout {
    public static int activity_bibliotheque = 2131427356;
    public static int activity_choix_du_livre = 2131427357;
    public static int activity_club = 2131427358;
    public static int activity_drawer_base = 2131427359;
    public static int activity_home = 2131427360;
    public static int activity_log_screen = 2131427361;
    public static int activity_pret_livre = 2131427362;
    public static int activity_recherche_livre = 2131427363;
    public static int activity_reg_screen = 2131427364;
    public static int avis_list_item = 2131427365;
    public static int content_layout = 2131427366;
    public static int livre_list_item = 2131427383;
    public static int main_drawer_header = 2131427389;
    public static int pret_emprunt_list_item = 2131427451;
    public static int user_list_item = 2131427456;

    private layout() {}

  }

  public static final class menu {
    public static int main_drawer_menu = 2131558400;

    private menu() {}

  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;
    public static int ic_launcher_round = 2131623937;

    private mipmap() {}

  }

  public static final class string {
    public static int accueil = 2131820571;
    public static int app_name = 2131820573;
    public static int club_de_lecture = 2131820586;
    public static int ma_biblioth_que = 2131820620;
    public static int menu_drawer_close = 2131820643;
    public static int menu_drawer_open = 2131820644;
    public static int pr_t_et_emprunt = 2131820712;
    public static int rechercher = 2131820713;

    private string() {}

  }

  public static final class style {
    public static int Base_Theme_BibLiv = 2131886167;
    public static int Theme_BibLiv = 2131886622;

    private style() {}

  }

  public static final class xml {
    public static int backup_rules = 2132017152;
    public static int data_extraction_rules = 2132017153;

    private xml() {}

  }

}
