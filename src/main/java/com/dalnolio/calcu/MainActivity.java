/*
 * Runs a calculator keypad screen: each button handler either inserts a token into the formula
 * field at the cursor, changes a mode, or draws a graph through a Lienzo built from the screen
 * size. The SHIFT flag and the ALPHA state (1 letter, 2 GET, 3 SET, 4 STO) pick each key's second
 * meaning and are cleared after one use, with the matching button dimmed while active. Evaluation
 * goes through the shared Matematica instance, with a live preview after each edit. A one-shot
 * help mode makes the next key show its description instead of acting. Angle mode, answer, style,
 * memories and formula history are saved to SharedPreferences on destroy and reloaded in Init.
 */
package com.dalnolio.calcu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MainActivity extends Activity {

    /**
     * Graph output; hidden until a graph or table button shows it, and made invisible again on the
     * first touch.
     */
    protected ImageView grafica;
    protected EditText txFormula;
    protected TextView txResultado;
    protected Button btShift;
    protected Button btAlpha;
    protected Button btSto;
    protected Button btAuto;
    protected Button btDrg;
    protected Button btAyuda;
    protected LinearLayout teclado;

    public String formula;
    private double ans;
    /**
     * True after SHIFT until the next key consumes it through noShift.
     */
    private boolean shift;
    /**
     * 0 means no ALPHA state; 1 letter insert, 2 GET, 3 SET, 4 STO, each dimming a different
     * button in Ocultar.
     */
    private int alpha;
    private int modo; // 0= deg , 1=rad, 2=grad
    /**
     * Drawable-free copy of the last answer; btResolver stores m.Ans here so Automatizar can put
     * it back after a preview evaluation.
     */
    private String fans;
    /**
     * When true, Automatizar evaluates the formula after every edit and shows the result.
     */
    private boolean automatico;
    private boolean _Help;// modo Help
    /**
     * Keypad background index, cycled 0 to 4 by SHIFT+AC and mapped to a gradient in
     * mostrarEstilo.
     */
    private int estilo=0;
    /**
     * Set after btResolver shows a result; the next non-operator insert in Completar then starts a
     * fresh formula.
     */
    private boolean cerrarFuncion =false;

    /**
     * Formula history, oldest first, browsed with btArriba and btAbajo and persisted as F0, F1,
     * and so on.
     */
    private ArrayList<String> Funciones;
    /**
     * Index into Funciones of the entry the next up or down press will show.
     */
    private int funcionActual =0;
    private final int totalFunciones=60;

    private int Original;

    Lienzo lienzo;

    protected Matematica m;
    /**
     * Number of memory slots in m.memorias that are saved and loaded, indices 0 to 26.
     */
    private static int letras=27;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up before Init because Init and cargarConfiguracion set backgrounds on
        // btAuto, btDrg and teclado.
        this.setContentView(R.layout.activity_main);

        txFormula=(EditText)findViewById(R.id.txFormula);
        txResultado=(TextView)findViewById(R.id.txResultado);
        btShift=(Button)findViewById(R.id.btShift);
        btAlpha=(Button)findViewById(R.id.btAlpha);
        btSto=(Button)findViewById(R.id.btSto);
        btAyuda=(Button)findViewById(R.id.btAyuda);
        btDrg=(Button)findViewById(R.id.btDrg);
        btAuto=(Button)findViewById(R.id.btTres);
        teclado=(LinearLayout)findViewById(R.id.Teclado);

        grafica=(ImageView)findViewById(R.id.grafica);
        // GONE keeps the graph from taking layout space until a graph button sets it VISIBLE.
        grafica.setVisibility(View.GONE);

        Init();
        grafica.setOnTouchListener(graficaOnTouchListener());
    }

    View.OnTouchListener graficaOnTouchListener() {
        // Returning false leaves the touch unconsumed; the only effect is hiding the graph.
        return new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                grafica.setVisibility(View.INVISIBLE);

                return false;
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();

        return true;
    }

    /**
     * Resets state, then loads saved settings; m and Funciones must exist before
     * cargarConfiguracion, which writes into both, and the display calls after it show the loaded
     * mode, auto flag and style.
     */
    void Init(){
        shift=false;
        alpha=0;
        modo=0;
        fans="";
        ans=0;
        automatico=true;

        Funciones =new ArrayList<>();

        m = new Matematica();

        funcionActual =0;
        _Help =false;
        Original=0;

        cargarConfiguracion();
        mostrarDrg(modo);
        // The layout shows the auto image by default, so only the off state needs a background
        // change here.
        if(!automatico)
            btAuto.setBackground(getDrawable(R.drawable._tres));
        mostrarEstilo();
    }

    public boolean onTactil(View v, MotionEvent event) {
        grafica.setVisibility(View.INVISIBLE);

        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving errors are printed, not rethrown, so a failed save does not disturb the destroy.
        try {
            guardarConfiguracion();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Sets the opacity of one of six buttons: a positive id dims it to 80, a negative id restores
     * full 255, so Ocultar(3) dims GET and Ocultar(-3) restores it. Unknown ids fall back to
     * SHIFT.
     */
    private void Ocultar(int id){
        View v;

        int transparencia=80;
        if(id<0)
        {
            id*=-1;
            transparencia=255;
        }
        switch (id){
            case 1:
                v=findViewById(R.id.btShift);break;
            case 2:
                v=findViewById(R.id.btAlpha);break;
            case 3:
                v=findViewById(R.id.btGet);break;
            case 4:
                v=findViewById(R.id.btSet);break;
            case 5:
                v=findViewById(R.id.btSto);break;
            case 6:
                v=findViewById(R.id.btAyuda);break;
            default:
                v=findViewById(R.id.btShift);break;
        }

        // The button's own background drawable has its alpha changed and is set back on the view.
        Drawable dwMenu=v.getBackground();
        dwMenu.setAlpha(transparencia);
        v.setBackgroundDrawable(dwMenu);
    }

    /**
     * Result text after a solve is bold sans serif; typing switches back to monospace.
     */
    private void fuenteGrande(){
        txResultado.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    private void fuenteNormal(){
        txResultado.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
    }

    /**
     * Inserts cadena at the cursor, moves the cursor past it, clears one-shot SHIFT and ALPHA, and
     * refreshes the preview.
     */
    private void Completar(String cadena){
        // After a solve, a plain operator keeps the formula so it can be extended: with "2+3"
        // solved, pressing + gives "2+3+", while pressing 5 clears it and gives "5".
        if(cerrarFuncion==true && shift==false && alpha==0 && (cadena.equals("+") || cadena.equals("-") || cadena.equals("*") || cadena.equals(":"))){
            cerrarFuncion =false;
        }
        if(cerrarFuncion ==true) {
            txFormula.setText("");
            cerrarFuncion =false;
        }

        fuenteNormal();
        int cur=txFormula.getSelectionStart();

        StringBuffer SB=new StringBuffer(txFormula.getText().toString());
        SB.insert(cur,cadena);
        txFormula.setText(""+SB);
        txFormula.setSelection(cur+cadena.length());

        // SHIFT and ALPHA apply to a single key, so both are released once the text is inserted.
        if(shift) //resetear la fuente
            noShift();

        if(alpha>0)
            noAlpha();

        Automatizar();
    }

    /**
     * Evaluates the whole formula, shows the result with any error text, stores the formula in
     * history, and keeps the answer for later previews.
     */
    public void btResolver(View view){
        formula=txFormula.getText().toString();
        String resultado=m.print(formula);

        // idError is passed to getString, so a non-zero value is a string resource id whose text
        // is appended to the result.
        if(m.idError !=0) {
            resultado+=getString(m.idError);
        }

        fuenteGrande();
        txResultado.setText(resultado);
        memorizarFormula(formula);

        this.ans=m.Ans;
        // Marks the result as finished so the next digit or function key starts a new formula.
        cerrarFuncion =true;
    }

    public void BtShift(View v){
        if(_Help){
            mostrarAyuda('b');
            return;
        }
        // Toggles SHIFT; when toggled off, shift is set back to true only so that noShift, which
        // acts only while shift is true, restores the button and clears it again.
        shift^=true;
        if(shift){
            Ocultar(1);
        }
        else {
            shift = true;
            noShift();
        }
    }

    public void BtAlpha(View v){
        if(_Help){
            mostrarAyuda('a');
            return;
        }

        if(alpha>0)
            noAlpha();
        else {
            alpha=1;
            Ocultar(2);
        }

    }

    public void BtGet(View v){
        if(_Help){
            mostrarAyuda('f');
            return;
        }

        // Any ALPHA state is cancelled first; otherwise SHIFT+GET inserts "<>" and a plain press
        // enters GET state 2.
        if(alpha>0)
            noAlpha();
        else {
            if (shift) {
                noShift();
                Completar("<>");
            } else {
                alpha = 2;
                Ocultar(3);
            }
        }

    }

    public void BtSet(View v){
        if(_Help){
            mostrarAyuda('/');
            return;
        }

        if(alpha>0)
            noAlpha();
        else{
            alpha=3;
            Ocultar(4);
        }
    }

    public void BtSto(View v){
        if(_Help){
            mostrarAyuda('=');
            return;
        }
        // With SHIFT held STO does nothing and SHIFT stays active.
        if(!shift){
            if(alpha>0)
                noAlpha();
            else {
                alpha=4;
                Ocultar(5);
            }
        }
    }

    public void btOff(View view){
        if(_Help){
            mostrarAyuda('w');
            return;
        }

        // SHIFT turns this key into a polar graph of the current formula, sized from the display
        // width, height and density.
        if(shift){
            noShift();
            lienzo= new Lienzo(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, getResources().getDisplayMetrics().density);
            grafica.setImageBitmap(lienzo.Graficar(txFormula.getText().toString(), Lienzo.Polar, m));
            grafica.setVisibility(View.VISIBLE);

        }
        else{
            Completar("pi");
        }
    }

    public void btSuma(View view){
        if(_Help){
            mostrarAyuda('+');
            return;
        }
        // In an ALPHA state the arithmetic and digit keys act as memory names handled by
        // Memorizar, here E.
        if(alpha>0)
            Memorizar('E');
        else
            Completar((shift)?"abs":"+");
    }

    public void btResta(View view){
        if(_Help){
            mostrarAyuda('-');
            return;
        }
        if(alpha>0)
            Memorizar('F');
        else
            Completar((shift)?"not":"-");
    }

    public void btProducto(View view){
        if(_Help){
            mostrarAyuda('*');
            return;
        }
        if(alpha>0)
            Memorizar('K');
        else
            Completar((shift)?"int":"*");
    }

    public void btDivision(View view){
        if(_Help){
            mostrarAyuda(':');
            return;
        }
        if(alpha>0)
            Memorizar('L');
        else
            Completar((shift)?"xor":":");
    }

    public void btDecimal(View view){
        if(_Help){
            mostrarAyuda('.');
            return;
        }
        if(alpha>0)
            Memorizar('G');
        else
            Completar((shift)?"%":".");
    }

    public void btRaiz(View view){
        if(_Help){
            mostrarAyuda('v');
            return;
        }
        if(alpha>0)
            Memorizar('Z');
        else
            Completar((shift)?"q":"sqrt");
    }

    public void btPotencia(View view){
        if(_Help){
            mostrarAyuda('^');
            return;
        }
        // No ALPHA branch here, so this key always inserts even while ALPHA is pending, and
        // Completar then clears ALPHA.
        Completar((shift)?"root":"^");
    }

    public void btExp(View view){
        if(_Help){
            mostrarAyuda('_');
            return;
        }
        if(alpha>0)
            Memorizar('M');
        else{
            String cadena;
            // SHIFT+EXP clears the formula and starts "dig=", which Automatizar never previews
            // because it contains "=".
            if(shift){
                txFormula.setText("");
                cadena="dig=";
            }
            else
                cadena="exp";
            Completar(cadena);
        }
    }

    public void btAbre(View view){
        if(_Help){
            mostrarAyuda('(');
            return;
        }
        if(alpha>0)
            Memorizar('V');
        else
            Completar((shift)?"<":"(");
    }

    public void btCierra(View view){
        if(_Help){
            mostrarAyuda(')');
            return;
        }
        if(alpha>0)
            Memorizar('W');
        else
            Completar((shift)?">":")");
    }

    public void btSin(View view){
        if(_Help){
            mostrarAyuda('s');
            return;
        }
        if(alpha>0)
            Memorizar('S');
        else
            Completar((shift)?"asin":"sin");
    }

    public void btCos(View view){
        if(_Help){
            mostrarAyuda('c');
            return;
        }
        if(alpha>0)
            Memorizar('T');
        else
            Completar((shift)?"acos":"cos");
    }

    public void btTan(View view){
        if(_Help){
            mostrarAyuda('t');
            return;
        }
        if(alpha>0)
            Memorizar('U');
        else
            Completar((shift)?"atan":"tan");
    }

    public void btLog(View view){
        if(_Help){
            mostrarAyuda('l');
            return;
        }
        // Like btPotencia, the log and ln keys have no memory letter and always insert text.
        Completar((shift)?"invlog":"log");
    }

    public void btLn(View view){
        if(_Help){
            mostrarAyuda('n');
            return;
        }
        Completar((shift)?"e":"ln");
    }

    public void btAns(View view){
        if(_Help){
            mostrarAyuda('$');
            return;
        }
        if(alpha>0)
            Memorizar('X');
        else
            Completar((shift)?"&":"ans");
    }

    public void btCero(View view){
        if(_Help){
            mostrarAyuda('0');
            return;
        }
        if(alpha>0)
            Memorizar('A');
        else{
            String cadena;
            // SHIFT+0 saves all settings before inserting "random".
            if(shift){
                guardarConfiguracion();
                cadena="random";
            }
            else
                cadena="0";
            Completar(cadena);
        }
    }

    public void btUno(View view){
        if(_Help){
            mostrarAyuda('1');
            return;
        }
        if(alpha>0)
            Memorizar('B');
        else
            Completar((shift)?"°":"1");
    }

    public void btDos(View view){
        if(_Help){
            mostrarAyuda('2');
            return;
        }
        if(alpha>0)
            Memorizar('C');
        else
            Completar((shift)?"\\":"2");
    }

    public void btTres(View view){
        if(_Help){
            mostrarAyuda('3');
            return;
        }
        if(alpha>0)
            Memorizar('D');
        else{
            // SHIFT+3 is the auto-calculate toggle, which also clears SHIFT itself.
            if(!shift)
                Completar("3");
            else//boton automatico
                btAutomatico(view);
        }
    }

    public void btCuatro(View view){
        if(_Help){
            mostrarAyuda('4');
            return;
        }
        if(alpha>0)
            Memorizar('H');
        else
            Completar((shift)?"mod":"4");
    }

    public void btCinco(View view){
        if(_Help){
            mostrarAyuda('5');
            return;
        }
        if(alpha>0)
            Memorizar('I');
        else
            Completar((shift)?"=":"5");
    }

    public void btSeis(View view){
        if(_Help){
            mostrarAyuda('6');
            return;
        }
        if(alpha>0)
            Memorizar('J');
        else
            Completar((shift)?"h":"6");
    }

    public void btSiete(View view){
        if(_Help){
            mostrarAyuda('7');
            return;
        }
        if(alpha>0)
            Memorizar('N');
        else
            Completar((shift)?"ncr":"7");
    }

    public void btOcho(View view){
        if(_Help){
            mostrarAyuda('8');
            return;
        }
        if(alpha>0)
            Memorizar('O');
        else
            Completar((shift)?"npr":"8");
    }

    public void btNueve(View view){
        if(_Help){
            mostrarAyuda('9');
            return;
        }
        if(alpha>0)
            Memorizar('P');
        else
            Completar((shift)?"!":"9");
    }

    public void btX(View view){
        if(_Help){
            mostrarAyuda('x');
            return;
        }
        // SHIFT+x draws a value table of the formula instead of inserting x.
        if(!shift)
            Completar("x");
        else{//boton Tabla -x-
            noShift();
            lienzo= new Lienzo(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, getResources().getDisplayMetrics().density);
            grafica.setImageBitmap(lienzo.Graficar(txFormula.getText().toString(), Lienzo.Tabla, m));
            grafica.setVisibility(View.VISIBLE);
        }
    }

    public void btAutomatico(View view) {
        // Turning auto on evaluates the current formula right away; turning it off replaces the
        // result with a notice.
        automatico^=true;
        if(automatico) {
            btAuto.setBackground(getDrawable(R.drawable._auto));
            Automatizar();
        }
        else{
            btAuto.setBackground(getDrawable(R.drawable._tres));
            txResultado.setText(getString(R.string.text_automatico));
        }
        noShift();
    }

    public  void btFx(View view){
        if(_Help){
            mostrarAyuda('y');
            return;
        }
        // A new Lienzo is built on every press from the current display metrics; SHIFT picks the
        // plot mode over the plain graph.
        lienzo= new Lienzo(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, getResources().getDisplayMetrics().density);
        if(!shift)
            grafica.setImageBitmap(lienzo.Graficar(txFormula.getText().toString(), Lienzo.Grafica, m));
        else{
            noShift();
            grafica.setImageBitmap(lienzo.Graficar(txFormula.getText().toString(), Lienzo.Plot, m));
        }

        grafica.setVisibility(View.VISIBLE);
    }

    public void Aviso(String mensaje){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The OK listener is empty; with setCancelable(false) the dialog closes only through that
        // button.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // User clicked OK button
            }
        });

        builder.setMessage(mensaje).setCancelable(false).create().show();
    }

    public void AcercaDe(){
        Aviso(getString(R.string.text_about));
    }

    /**
     * In help mode or with SHIFT the key leaves help and shows the about text; otherwise it shows
     * its own help and enters help mode.
     */
    public void btAyuda(View view){
        if(shift || _Help){
            if(_Help) {
                _Help =false;
                txResultado.setText("");
                Ocultar(-6);
            }
            noShift();
            AcercaDe();
            return;
        }
        // mostrarAyuda resets _Help and restores the button, so help mode and the dimmed button
        // must be set after it.
        mostrarAyuda('h');
        _Help =true;
        Ocultar(6);
    }

    public void BtDrg(View view){
        if(_Help){
            mostrarAyuda('°');
            return;
        }

        // Cycles the angle mode 0, 1, 2, 0 and re-runs the preview because trigonometric results
        // depend on it.
        int d=m.drg();
        d++;
        if(d>2)
            d=0;
        m.drg(d);
        mostrarDrg(d);
        Automatizar();
    }

    /**
     * Only 0, 1 and 2 change the button; any other value leaves its background as it is.
     */
    public void mostrarDrg(int estadoDrg){
        switch (estadoDrg){
            case 0://deg
            {
                btDrg.setBackground(getDrawable(R.drawable._deg));
                break;
            }
            case 1://rad
            {
                btDrg.setBackground(getDrawable(R.drawable._rad));
                break;
            }
            case 2://grad
            {
                btDrg.setBackground(getDrawable(R.drawable._grad));
                break;
            }
        }
    }

    public void mostrarEstilo(){
        switch (estilo){
            case 0://defecto
            {
                teclado.setBackgroundResource(R.drawable.gradiente_alegre);
                break;
            }
            case 1://oscuro
            {
                teclado.setBackgroundResource(R.drawable.gradiente_oscuro);
                break;
            }
            case 2://contraste
            {
                teclado.setBackgroundResource(R.drawable.gradiente_contraste);
                break;
            }
            case 3://brillante
            {
                teclado.setBackgroundResource(R.drawable.gradiente_brillante);
                break;
            }
            case 4://claro
            {
                teclado.setBackgroundResource(R.drawable.gradiente_claro);
                break;
            }
        }
    }

    /**
     * In ALPHA state DEL is memory Q; SHIFT+DEL inserts "floor"; otherwise deletes the character
     * before the cursor.
     */
    public void btDel(View view){
        if(_Help){
            mostrarAyuda('d');
            return;
        }
        if(alpha>0) {
            Memorizar('Q');
            return;
        }
        if(!shift)
        {
            // With the cursor at position 0 there is nothing before it, so cur becomes -1 and the
            // key does nothing.
            int cur=txFormula.getSelectionStart()-1;
            if(cur<0)
                return;

            StringBuffer SB=new StringBuffer(txFormula.getText().toString());
            SB.deleteCharAt(cur);
            txFormula.setText(SB.toString());
            txFormula.setSelection(cur);
            // Editing a solved formula keeps it, so the next key no longer clears it.
            cerrarFuncion =false;
            Automatizar();
        }
        else
        {//redondear hacia abajo
            Completar("floor");
        }
    }

    public void btAC(View view){
        if(_Help){
            mostrarAyuda('z');
            return;
        }
        if(alpha>0) {
            Memorizar('R');
            return;
        }
        // Plain AC only empties the formula; SHIFT+AC steps the keypad style 0 to 4 and wraps back
        // to 0.
        if(!shift)
            txFormula.setText("");
        else{//cambia el estilo del teclado
            estilo++;
            if(estilo>4)
                estilo=0;
            mostrarEstilo();
            noShift();
        }
    }

    public void btAbout(View view){
        if(_Help){
            mostrarAyuda('q');
            return;
        }
        if(alpha>0) {
            Memorizar('Y');
            return;
        }
        if(shift)
            Completar("|");
        else
            AcercaDe();
    }

    /**
     * Shows the entry at funcionActual and then steps back one, so after a solve the first press
     * shows the latest formula and later presses go older, stopping at index 0.
     */
    public void btArriba(View view){
        if(_Help){
            mostrarAyuda('[');
            return;
        }
        // The bound check also covers an empty history, where nothing is shown.
        if(funcionActual < Funciones.size()){
            if(Funciones.get(funcionActual).length() > 0)
                txFormula.setText(Funciones.get(funcionActual));
        }

        if(funcionActual >0)
            funcionActual --;
        else
            funcionActual =0;

        cerrarFuncion =false;
        txResultado.setText("");
    }

    /**
     * Shows the entry at funcionActual and then steps toward the newest one, never past the last
     * index.
     */
    public void btAbajo(View view){
        if(_Help){
            mostrarAyuda(']');
            return;
        }
        if(funcionActual < Funciones.size()){
            if(Funciones.get(funcionActual).length() > 0)
                txFormula.setText(Funciones.get(funcionActual));
        }

        if(funcionActual < Funciones.size() -1)
            funcionActual ++;
        cerrarFuncion =false;
        txResultado.setText("");
    }

    /**
     * Empty formulas are not stored. Adding the 60th entry removes the oldest, so the list holds
     * at most 59, and the index is reset to the newest.
     */
    private void memorizarFormula(String func){
        if(func.length()==0)
            return;

        Funciones.add(func);
        if(Funciones.size()>=totalFunciones)
            Funciones.remove(0);

        funcionActual = Funciones.size()-1;
    }

    /**
     * State 1 inserts the letter; state 4 (STO) evaluates "letter:=formula", for example "E:=2*3"
     * after STO then +; states 2 and 3 only leave ALPHA. Every path ends with ALPHA cleared.
     */
    private boolean Memorizar(char nombre){
        switch (alpha){
            case 1:
                Completar(String.valueOf(nombre));
                break;
            case 4:
                // STO evaluates straight away and shows the result without touching the formula
                // field or history.
                formula=nombre+":=" + txFormula.getText();
                txResultado.setText(m.print(formula));
                this.ans=m.Ans;
                break;
        }
        noAlpha();
        return true;
    }

    private void noShift(){
        if(shift) {
            Ocultar(-1);
            shift = false;
        }
    }

    /**
     * Restores the button that matches the current ALPHA state before clearing it, so alpha must
     * still hold the old value here.
     */
    private void noAlpha(){
        if(alpha>0) {
            switch (alpha){
                case 1:
                    Ocultar(-2);
                    break;
                case 2:
                    Ocultar(-3);
                    break;
                case 3:
                    Ocultar(-4);
                    break;
                case 4:
                    Ocultar(-5);
                    break;
            }
            alpha = 0;
        }
    }

    /**
     * Evaluates the formula on every edit and shows m.Ans when the exception level is at most
     * Matematica._Alerta, otherwise a blank result.
     */
    private void Automatizar() {
        if(!automatico){
            txResultado.setText("");
            return;
        }

        StringBuffer SB=new StringBuffer(txFormula.getText());

        // Formulas containing "=", such as those started by SHIFT+EXP or SHIFT+5, are not
        // previewed.
        if(SB.indexOf("=")> -1)
            return;

        m.resolver(SB.toString());
        if(m.excepción <= Matematica._Alerta)
            txResultado.setText(String.valueOf(m.Ans));
        else
            txResultado.setText("");

        // The preview overwrites m.Ans, so the answer from the last real solve is put back to keep
        // ans unchanged by typing.
        m.Ans=this.ans;
    }

    private void PegarMemorias(String cadena, boolean fun){
        int total=cadena.length();
        int cursor=0;
        int k=0;
        for(k=0; k<letras; k++){
            StringBuffer SB =new StringBuffer();
            while(cursor<total && cadena.charAt(cursor)!='¿'){
                SB.append(cadena.charAt(cursor));
                cursor++;
            }
            cursor++;
            m.memorias[k]= Double.valueOf(SB.toString());
        }
    }

    private String ListarFunciones(){
        StringBuffer SB=new StringBuffer();
        for(String funcion:Funciones){
            SB.append(funcion);
            SB.append('¿');
        }
        return SB.toString();
    }

    /**
     * Writes angle mode, answer, style, decimal limit, every history entry as F0 to F(n-1) with
     * their count, the 27 memories and the auto flag, then commits synchronously.
     */
    public void guardarConfiguracion(){
        int cuenta=0, k=0;

        SharedPreferences memoria = getSharedPreferences("Kalcu_dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = memoria.edit();

        editor.putInt("Drg",m.drg());//grados, radianes o grados centesimales
        // The answer and memories are stored as float, so reloaded values are the float-rounded
        // doubles.
        editor.putFloat("Ans", (float) (m.resolver("ans")));//guarda el valor de la respuesta
        editor.putInt("Estilo",  estilo);//guarda el estilo del teclado
        editor.putInt("Cifras", m.máxDecimal);//guarda el maximo de cifras decimales
        for(String funcion:Funciones){
            editor.putString("F"+String.valueOf(cuenta),funcion);
            cuenta++;
        }
        editor.putInt("cuentaFunciones",cuenta);
        for(k=0; k<letras; k++){
            editor.putFloat("M" + String.valueOf(k), (float) m.memorias[k]);//guarda las memorias
        }
        editor.putInt("Auto", (automatico)?1:0);//guarda si esta en autocalcular o no

        editor.commit();
    }

    /**
     * "Drg" marks that settings were saved; on a first run the method returns and Init's defaults
     * stay.
     */
    public void cargarConfiguracion(){
        int k=0;

        SharedPreferences memoria = getSharedPreferences("Kalcu_dat", Context.MODE_PRIVATE);
        if(!memoria.contains("Drg"))
            return;

        modo=memoria.getInt("Drg",0);//grados, radianes o grados centesimales
        m.drg(modo);
        this.ans=memoria.getFloat("Ans", 0E0F);//carga el valor de la respuesta
        m.Ans=this.ans;
        // Both m.Ans and m.Ans2 start from the saved answer, and this.ans keeps the copy
        // Automatizar restores.
        m.Ans2=this.ans;
        automatico=(memoria.getInt("Auto", 1)==1);//automatico
        estilo=memoria.getInt("Estilo", 0);
        m.máxDecimal=memoria.getInt("Cifras", m.máxDecimal);

        for(k=0; k<letras; k++){
            m.memorias[k]= memoria.getFloat("M" + String.valueOf(k), 0.0F);
        }

        // History is read back in saved order using the stored count, and the browse index is set
        // to the newest entry.
        int cuenta=memoria.getInt("cuentaFunciones", 0);
        for(k=0;k<cuenta; k++)
            Funciones.add(memoria.getString("F"+String.valueOf(k), ""));
        if(Funciones.size()>0)
            funcionActual = Funciones.size()-1;
    }

    /**
     * Shows the help text for one key token; a token without a case shows an empty message. Help
     * mode ends here, so each help press explains exactly one key.
     */
    private void mostrarAyuda(char token){
        String msj="";
        switch (token){
            case 'x':
                msj=getString(R.string.symbol_x);
                break;
            case '+':
                msj=getString(R.string.symbol_suma);
                break;
            case '-':
                msj=getString(R.string.symbol_resta);
                break;
            case '*':
                msj=getString(R.string.symbol_multiplicacion);
                break;
            case ':':
                msj=getString(R.string.symbol_division);
                break;
            case '.':
                msj=getString(R.string.symbol_decimal);
                break;
            case '^':
                msj=getString(R.string.symbol_power);
                break;
            case '_':
                msj=getString(R.string.symbol_exponente);
                break;
            case '(':
                msj=getString(R.string.symbol_parentesis_abrir);
                break;
            case ')':
                msj=getString(R.string.symbol_parentesis_cerrar);
                break;
            case 's':
                msj=getString(R.string.symbol_seno);
                break;
            case 'c':
                msj=getString(R.string.symbol_coseno);
                break;
            case 't':
                msj=getString(R.string.symbol_tangente);
                break;
            case 'l':
                msj=getString(R.string.symbol_logaritmo);
                break;
            case 'n':
                msj=getString(R.string.symbol_e);
                break;
            case '$':
                msj=getString(R.string.symbol_ans);
                break;
            case '0':
                msj=getString(R.string.symbol_random);
                break;
            case '1':
                msj=getString(R.string.symbol_grado);
                break;
            case '2':
                msj=getString(R.string.symbol_fraccion);
                break;
            case '3':
                msj=getString(R.string.symbol_auto);
                break;
            case '4':
                msj=getString(R.string.symbol_mod);
                break;
            case '5':
                msj=getString(R.string.symbol_igual);
                break;
            case '6':
                msj=getString(R.string.symbol_hiperbolico);
                break;
            case '7':
                msj=getString(R.string.symbol_ncr);
                break;
            case '8':
                msj=getString(R.string.symbol_npr);
                break;
            case '9':
                msj=getString(R.string.symbol_factorial);
                break;
            case 'y':
                msj=getString(R.string.symbol_fx);
                break;
            case 'v':
                msj=getString(R.string.symbol_raiz_cuadrada);
                break;
            case 'z':
                msj=getString(R.string.symbol_ac);
                break;
            case 'd':
                msj=getString(R.string.symbol_del);
                break;
            case 'q':
                msj=getString(R.string.symbol_pre);
                break;
            case 'h':
                msj=getString(R.string.symbol_h);
                break;
            case 'w':
                msj=getString(R.string.symbol_pi);
                break;
            case '=':
                msj=getString(R.string.symbol_sto);
                break;
            case 'a':
                msj=getString(R.string.symbol_alpha);
                break;
            case 'b':
                msj=getString(R.string.symbol_shift);
                break;
            case '°':
                msj=getString(R.string.symbol_drg);
                break;
            case 'f':
                msj=getString(R.string.symbol_get);
                break;
            case '/':
                msj=getString(R.string.symbol_set);
                break;
            case '[':
                msj=getString(R.string.symbol_arriba);
                break;
            case ']':
                msj=getString(R.string.symbol_abajo);
                break;
        }
        _Help =false;
        Ocultar(-6);
        fuenteNormal();
        txResultado.setText(msj);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }

}
