/*
 * Evaluates calculator formulas written as text and reports the outcome through public fields.
 * resolver first lets Resumir strip spaces and quotes and rewrite keywords as single characters.
 * formarNum then splits the text into the parallel lists Arreglo (Double or Character tokens) and
 * operación ('0' for a number, '1' for a symbol). Resolver reduces that list in place with one
 * left-to-right pass per operator, in a fixed order that sets precedence, and recurses into each
 * innermost parenthesis group. The rounded value lands in Ans; excepción, Mensaje and idError
 * carry notes or errors, memorias holds the letters A to Z, and drg picks the angle unit the trig
 * passes read. An even root makes resolver evaluate the formula a second time with the root
 * negated, so Ans and Ans2 hold both results, and fórmula samples the one-variable form over a
 * range.
 */
package com.dalnolio.calcu;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Vector;

/**
 * One instance carries memories, Ans, precision and angle mode from call to call, and every
 * evaluation works on the shared token fields, so two evaluations on one instance cannot run at
 * the same time without mixing their tokens.
 */
public class Matematica {
         
    /**
     * Token list for the expression being reduced: each element is a Double (a number) or a
     * Character (an operator, function letter or constant), at the same index as its tag in
     * operación. Every pass edits both together so they keep the same length.
     */
    private Vector Arreglo;
    /**
     * While Resolver solves parentheses, this holds the enclosing token list and Arreglo is
     * swapped for the slice inside one group; Símbolo reads from it.
     */
    private Vector Nuevo;
    /**
     * Tag string parallel to Arreglo: '0' marks a Double and '1' a Character. Each pass tests the
     * tag before calling símbolo or número, so the cast in those helpers matches the element.
     */
    private StringBuffer operación;
    /**
     * 0 means no message; any other value is one of the codes below. Limpiar clears it at the
     * start of each call.
     */
    public int excepción=0;
    /**
     * The letters map by code minus 64, so 'A' uses index 1 and 'Z' index 26, and index 0 is not
     * reached by a letter. The static letras is initialised before any instance exists, so the
     * array has 27 slots.
     */
    public double[] memorias= new double[letras];
    /**
     * Android string resource id from R.string naming the last error; Limpiar sets it back to 0.
     */
    public int idError=0;

    /**
     * Number of memory slots; the capital letters use indices 1 to 26.
     */
    private static int letras=27;
    /**
     * Codes stored in excepción: _Grafica means the formula defines a function to plot, _Alerta a
     * result with a note in Mensaje, _Memoria a memory edit, and _Sintaxis and _Matematico errors.
     * resolver stores into a memory only while excepción is at most _Alerta.
     */
    static int _Grafica=1;
    static int _Alerta=2;
    static int _Memoria=3;
    static int _Sintaxis=4;
    static int _Matematico=5;
    /**
     * Besides errors it carries notes: the assignment text, the compact function text for
     * plotting, the new content of a memory edit, and the degree, fraction or true/false form of a
     * result.
     */
    public String Mensaje; //mensaje de error
    /**
     * Values: 0 when no even root was seen, 1 after the first pass met one, 2 during the second
     * pass that negates roots, 3 once both results are in place. resolver turns 3 back to 0 at the
     * start of the next call, and Limpiar does not touch it.
     */
    private int raiz; //para puntear que no se puede hallar la raiz par de un número negativo.
    private int memorizar; //letra en la que se almacena el resultado (índice + 1), 0 si ninguna

    /**
     * Factor applied to the argument of sin, cos and tan to turn the current unit into radians;
     * gradianes is its inverse and turns arcsin, arccos and arctan results back. Only drg sets
     * them.
     */
    private double radianes;
    private double gradianes;
    private int modo; //modo de medición de los ángulos: 0 grados, 1 radianes, 2 gradianes
    /**
     * round scales by 1e12. infinitésimo (1e-12) is the tolerance under which sin and cos results
     * become 0, a cosine counts as zero for tan, and fraccionar accepts a denominator.
     */
    private final double infinito=1000000000000.0;
    private final double infinitésimo=0.000000000001;
    /**
     * Rounded to máxDecimal; the k and $ tokens read it.
     */
    public double Ans= 0.0; //guarda el valor de la última operación
    /**
     * Alternative result: equal to Ans for a plain formula, the result with every even root
     * negated after Raices, and the letter's code after a memory edit.
     */
    public double Ans2=0.0;
    /**
     * Set by the degree, fraction and comparison/logic passes. At the end of Resolver each one
     * appends the result in its own form (degrees-minutes-seconds, an a\b fraction, true/false) to
     * Mensaje and is cleared.
     */
    private boolean grado;
    private boolean fraccion;
    private boolean logica;
    /**
     * Set only by resolver(String,double); the x pass in Resolver reads it.
     */
    private double x; //para guardar el valor de x en funciones de una variable
    /**
     * Decimals kept by redondeo for each result; a "dig=n" formula sets it, and a value outside 0
     * to 12 becomes 12.
     */
    public int máxDecimal=12; //por default se usan 12 digitos de presición

    /**
     * Starts in degree mode with empty memories and no previous result; raiz starts at 0 by field
     * default.
     */
    public Matematica(){
        Arreglo=new Vector();
        for(int i=0;i<letras;i++) memorias[i]=0.0;
        Mensaje=new String();
        excepción=0;

        memorizar=0;
        drg(0);
        Ans=0.0;
        Ans2=0.0;
        grado=false;
        fraccion=false;
        logica=false;
    }

    /**
     * All 27 slots in index order, each followed by '¿', so the string ends with a separator.
     */
    public String ListarMemorias() {
         StringBuffer buf = new StringBuffer();
         for(int i=0;i<letras;i++) { buf.append(memorias[i]); buf.append("¿"); }
         return buf.toString();
    }

    /**
     * Resets the per-call state before each evaluation. Ans, Ans2, memorias, x, máxDecimal, the
     * angle mode and raiz carry over between calls.
     */
    void Limpiar(){
        if(excepción>0) excepción=0;

        memorizar=0;
        Mensaje="";
        idError=0;
        grado=false;
        fraccion=false;
        logica=false;
    }

    /**
     * A Modo above 2 falls back to degrees. A negative one is stored as given and matches no case,
     * so both factors keep their previous values.
     */
    public void drg(int Modo){ //establece el modo de medición para los ángulos
        modo=Modo;
        if(Modo>2) modo=0;
        switch(modo){
            case 0:
                radianes=(Math.PI/180.0);
                gradianes=(180.0/Math.PI);
                break;
            case 1:
                radianes=1.0;
                gradianes=1.0;
                break;
            case 2:
                radianes=(Math.PI/200.0);
                gradianes=(200.0/Math.PI);
                break;
        }
    }

    /**
     * Current angle unit as last stored by drg(int).
     */
    public int drg(){ return modo; }

    /**
     * Evaluates one formula and returns Ans, or 0 for a plot request or for an exception that
     * reaches this method. The caller reads excepción, Mensaje and idError afterwards to tell a
     * plain result from a note, a plot request, a memory edit or an error.
     */
    public double resolver(String formula){

        Limpiar();

        String s=Resumir(formula);
        // A memory edit such as "A='5'" stops here. Resumir left the new content text in Mensaje
        // and returned the letter's code, so this returns 65.0 for 'A' through Ans2 and writes
        // nothing into memorias.
        if(excepción==_Memoria){
            return Ans2=Double.valueOf(s).doubleValue();
        }
        if((s.length()>2)&&(s.charAt(1)=='u')&&(s.charAt(0)>='A')&&(s.charAt(0)<='Z')) { //se buscó una letra para almacenar el resultado final
          // After Resumir, "A:=3+4" reads "Au3+4": memorizar becomes 'A'−63 = 2, the slot index
          // plus one, and evaluation continues on "3+4".
          memorizar=s.charAt(0)-63; //hallando el valor de memorización
          s=s.substring(2,s.length()); //separa los dos caracteres de la asignación
        }
        if(s.charAt(0)=='y') { //es una función de una variable
          // The compact function text goes back in Mensaje with _Grafica, and nothing is
          // evaluated.
          Mensaje=s;
          excepción=_Grafica;
          return 0;
        }
        // formarNum builds Arreglo and operación anew, so tokens left from the previous call are
        // dropped.
        formarNum(s);
        if(raiz==3) raiz=0; //reinicia el estado de las raíces de la operación anterior
        try{
            Resolver();
            // With no even root Ans2 mirrors Ans; otherwise Raices runs the second pass and
            // arranges both results.
            if(raiz==0) {
                Ans2=Ans;
            }else{
                Raices(formula);
            }

            // The excepción test keeps errors and memory edits out of the store. For "A:=3+4" it
            // leaves memorias[1] = 7.0 and Mensaje "A:=7.0".
            if((memorizar>0)&&(excepción<=_Alerta)){ //almacena el último resultado en la memoria indicada
                memorias[memorizar-1]=Ans;
                excepción=_Alerta;
                Mensaje+=(char)(memorizar+63);
                Mensaje+=":=";
                Mensaje+=String.valueOf(Ans);
                memorizar=0;
            }
            return Ans;
        }catch(Exception e){
            excepción=_Matematico;
            Mensaje=e.getMessage();
            idError=R.string.error_ambiguedad;
            return 0;
        }
    }

    private String tab(String s) {
      String RES="";
      int l=s.length();
      for(int i=0;i<l;i++)
      if((s.charAt(i)!=' ')&&(s.charAt(i)!='\"')) "".concat(String.valueOf(s.charAt(i)));
      return RES;
    }

    /**
     * Pairs are taken left to right, so "2***3" becomes "2^*3".
     */
    private String replacePot(String in) { //transforma "**" en "^"
      StringBuffer out = new StringBuffer();
      int pos = 0;
      int l=in.length();
      while(pos < l){
        if(pos < (l-1) && in.charAt(pos)=='*' && in.charAt(pos+1)=='*') {
          out.append("^");
          pos++;
        }
        else {
          out.append(in.charAt(pos));
        }
        pos++;
      }
      return out.toString();
    }
   
    /**
     * Returns the compact formula that formarNum tokenizes, each keyword turned into the one
     * character a Resolver pass looks for. The order of replacements matters: "ans" must become
     * "k" before "k2" can become "w", "invlog" must go before "log", and sin/cos/tan go before
     * "arc", so "arcsin" ends as "as" and "sinh" as "sh", the forms the inverse and hyperbolic
     * passes expect.
     */
    private String Resumir(String S){
        /*elimina los espacios y las comillas, transforma cada operando en un solo caracter*/
        String T=S.replaceAll(" ","").replaceAll("\"","");
        // A memory edit needs a capital letter, '=' and a single quote as the first three
        // characters, as in "A='2.5'". Double quotes are already gone here but single quotes are
        // not, so the test can still see them.
        if((T.length()>3)&&(T.charAt(1)=='=')&&(T.charAt(2)=='\'')&&((T.charAt(0)>='A')&&(T.charAt(0)<='Z'))){
            //editar el contenido de una memoria
            T=T.replaceAll("\'","");
            Mensaje=T.substring(2);
            excepción=_Memoria;
            // The letter's code as text ("65" for 'A') is returned; Mensaje keeps what followed
            // "=", with the quotes removed.
            return String.valueOf((int)T.charAt(0));
        }
        // Every single quote is dropped here, so minute and second marks do not reach the
        // tokenizer; the degree pass reads a chain such as 30°15°20° instead.
        String s=T.replaceAll("\'","")
                     .replaceAll("random","#")
                     .replaceAll("exp","_")
                     .replaceAll("int","ç")
                     .replaceAll("abs","ª")
                     .replaceAll("ncr","«")
                     .replaceAll("npr","»")
                     .replaceAll("ans","k")
                     .replaceAll("k2","w")
                     .replaceAll("mod","m")
                     .replaceAll("not","€")
                     .replaceAll("ln","n")
                     .replaceAll("pi","p")
                     .replaceAll("invlog","g")
                     .replaceAll("log","l")
                     .replaceAll("sin","s")
                     .replaceAll("cos","c")
                     .replaceAll("tan","t")
                     .replaceAll("root","r")
                     .replaceAll("sqrt","v")
                     .replaceAll("arc","a")
                     .replaceAll("floor","f")
                     .replaceAll("ceil","j")
                     .replaceAll("&&","&")
                     .replaceAll("xor","o")
                     .replaceAll("º","°")
                     .replaceAll("==","¿")
                     .replaceAll(":=","u")
                     .replaceAll("f\\(x\\)=","y") //función de una variable para vs
                     .replaceAll("y=","y") //función de una variable para vs
                     .replaceAll("dig=","d")
                     .replaceAll("true","1")
                     .replaceAll("false","0");
        // An empty formula evaluates as 0.
        if(s.length()==0) s="0";
        
        s=replacePot(s);
        return s;
    }

    /**
     * Same pipeline as resolver(String), with x bound to the given value, but without assignment
     * or plot detection; any exception that reaches it gives 0.
     */
    public double resolver(String fórmula,double x){ //para las fórmulas de una variable
        Limpiar();
        this.x=x;
        fórmula=Resumir(fórmula);
        if(excepción==_Memoria){
            return fórmula.charAt(0);
        }
        // replaceAll removes every 'y' in the text, not only the leading one.
        if(fórmula.charAt(0)=='y') fórmula=fórmula.replaceAll("y",""); //quita el nombre de la función
        formarNum(fórmula);
        if(raiz==3) raiz=0;
        try{
            Resolver();
            if(raiz==0){
                Ans2=Ans;
            }else{
                Raices(fórmula);
            }
            return Ans;
        }catch(Exception e){
            return 0;
        }
    }
   
    /**
     * Samples the function at min, min+icr, … while the value stays below max, so max itself is
     * left out: min 0, max 1, icr 0.25 gives four values at 0, 0.25, 0.5 and 0.75. icr must be
     * positive whenever min < max, or the loop does not end.
     */
    public Vector fórmula(String fórmula,double min,double max,double icr){
        if(excepción>1) excepción=0;
        Vector Res=new Vector();
        while(min<max){
            Res.addElement(new Double(resolver(fórmula,min)));
            min+=icr;
        }
        return Res;
    }

  /**
   * Reduces the current token list to one Double and normally stores it, rounded to máxDecimal, in
   * Ans. Each pass scans left to right, replaces an operator and its operands with one Double
   * tagged '0', and stays on the same index after a reduction, so 8-3-2 folds from the left. The
   * pass order sets precedence: exp, parentheses, constants and memories, %, int, floor, ceil, x,
   * fraction, abs, !, npr, ncr, degrees, e, invlog, ^, roots, ln, log, hyperbolic, inverse trig,
   * sin, cos, tan, * and /, mod, −, +, comparisons, not, and, or, xor.
   */
  private double Resolver(){ //está en el interior el algoritmo de parsing
    try{
      int z=Arreglo.size();
      double d=0;
      //si se detecta el caracter de presición d, la presición será igual al número que le sigue
      if(z>1)if((operación.charAt(0)=='1')&&(símbolo(0)=='d')){
        if(operación.charAt(1)=='0'){
          d=(int)número(1);
          if((d<0)||(d>12)) d=12;
          máxDecimal=(int)d;
          excepción=_Alerta;
          Mensaje="dig="+String.valueOf(d);
          return 0;
        }else{
          // Integer 0/0 throws ArithmeticException, so d followed by a symbol ends as a math
          // error.
          return 0/0;
        }
      }
      int c2=1; //para los atajos
      // exp runs before parentheses: "2exp3", tokenized as [2, _, 3], becomes 2·10³ = 2000. The
      // exponent is truncated to int, and both sides are read as Doubles, so each must be a
      // literal number at this level.
      while(c2<z){ //el operador "_" (exp) se resuelve primero
        if((operación.charAt(c2)=='1')&&(símbolo(c2)=='_')){
          d=exp(número(c2-1),(int)número(c2+1));
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2+1);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2+1);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }
      c2=0;
      while((c2<z)&&!((operación.charAt(c2)=='1')&&(símbolo(c2)==')'))) c2++;
      if(c2<z){ //hay dentro de la fórmula fórmulas anidadas: "sin(cos(0.5))";
        int c3,c17;
        // L and Nuevo are the same objects as operación and Arreglo. The whole list is then
        // wrapped in one more pair of parentheses, so the loop's last round solves the entire
        // expression.
        StringBuffer L=operación;
        Nuevo=Arreglo;
        Nuevo.insertElementAt(new Character('('),0);
        operación.insert(0,'1');
        Nuevo.addElement(new Character(')'));
        operación.append('1');
        // Each round takes the first ')' and the nearest '(' before it, moves the tokens between
        // them into a fresh Arreglo and operación, solves them recursively and writes the value
        // where '(' stood. After the wrapper group is solved, Nuevo has one element and Arreglo
        // holds the final value that número(0) reads at the end.
        do{
          Arreglo=new Vector();
          operación=new StringBuffer();
          c2=0;
          while((c2<z)&&!((L.charAt(c2)=='1')&&
          (Símbolo(c2)==')'))) c2++;
          c3=c2;
          while((c3>=0)&&!((L.charAt(c3)=='1')&&
          (Símbolo(c3)=='('))) c3--;
          // A number right before '(' gets an explicit '*', so "3(2+1)" is 3·3 = 9; c3 and c2
          // shift by one to stay on the same tokens.
          if((c3>0)&&(L.charAt(c3-1)=='0')){ //resolviendo el '*' de 3π y otros similares
            Nuevo.insertElementAt(new Character('*'),c3);
            L.insert(c3,'1');
            c3++;
            c2++;
          }
          // The ')' goes first, and the '(' slot at c3 stays to receive the result.
          Nuevo.removeElementAt(c2);
          L.deleteCharAt(c2);
          for(c17=c3+1;c17<c2;c17++){ //guarda lo que está entre los dos paréntesis
            Arreglo.addElement(Nuevo.elementAt(c17));
            operación.append(L.charAt(c17));
          }
          // Each removal at c3+1 pulls the next inner token into that spot, so the loop runs once
          // per inner token.
          for(c17=c3+1;c17<c2;c17++){ //elimina lo que está entre los dos paréntesis
            Nuevo.removeElementAt(c3+1);
            L.deleteCharAt(c3+1);
          }
          d=Resolver();
          Nuevo.setElementAt(new Double(d),c3);
          L.setCharAt(c3,'0');
          z=Nuevo.size();
        }while(z>1);
      }

      c2=0;
      // Replaces p with π, $ and k with Ans, w with Ans, # with a time-based value and a capital
      // letter with its memory. A '*' is inserted after a number, so "2p" is 2·π and "pp" is π·π,
      // because the first p is already a number when the second is reached.
      while(c2<z){ //sustituyendo las constantes y las memorias
        if((operación.charAt(c2)=='1')&&((símbolo(c2)=='p')||
        (símbolo(c2)=='$')||(símbolo(c2)=='k')||
        (símbolo(c2)=='w')||(símbolo(c2)=='#')||
        ((símbolo(c2)>'@')&&(símbolo(c2)<'['))))
        switch(símbolo(c2)){
          case 'p':
            if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*' de 3π y otros similares
              Arreglo.insertElementAt(new Character('*'),c2);
              operación.insert(c2,'1');
              c2++;
              z++;
            }
            Arreglo.setElementAt(new Double(Math.PI),c2);
            operación.setCharAt(c2,'0');
            break;
          case '$':
          case 'k':
            if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*' de 3π y otros similares
              Arreglo.insertElementAt(new Character('*'),c2);
              operación.insert(c2,'1');
              c2++;
              z++;
            }
            Arreglo.setElementAt(new Double(Ans),c2);
            operación.setCharAt(c2,'0');
            break;
          case 'w':
            if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*' de 3π y otros similares
              Arreglo.insertElementAt(new Character('*'),c2);
              operación.insert(c2,'1');
              c2++;
              z++;
            }
            Arreglo.setElementAt(new Double(Ans),c2);
            operación.setCharAt(c2,'0');
            break;
          case '#': //random
            if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*' de 3π y otros similares
              Arreglo.insertElementAt(new Character('*'),c2);
              operación.insert(c2,'1');
              c2++;
              z++;
            }
            // Sine of the current time in milliseconds, so the value lies in [−1, 1] and two calls
            // in the same millisecond give the same value.
            Date dt=new Date(); //usando los milisegundos
            d=dt.getTime();     //del tiempo actual
            Arreglo.setElementAt(new Double(Math.sin(d)),c2);
            operación.setCharAt(c2,'0');
            break;
          default:
            if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*' de 3π y otros similares
              Arreglo.insertElementAt(new Character('*'),c2);
              operación.insert(c2,'1');
              c2++;
              z++;
            }
            // 'A' reads memorias[1], the slot that resolver writes for "A:=…".
            d=memorias[símbolo(c2)-64];
            Arreglo.setElementAt(new Double(d),c2);
            operación.setCharAt(c2,'0');
            break;
        }
        c2++;
      }

      c2=0;
      while(c2<z){ //resolviendo el porcentaje
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='%')){
          // Only the number just before % is scaled, and % runs before '*', so "200*50%" is
          // 200·0.5 = 100.
          d=número(c2-1)/100.0;
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2);
          z--;
        }else{
          c2++;
        }
      }

      c2=0;
      // int, floor and ceil take the number right after them. int casts, so it cuts toward zero
      // (−2.7 gives −2) and saturates at the int range, while floor gives −3 and ceil −2.
      while(c2<z){ //resolviendo la función trunc, en notación es ç
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='ç')){
          d=(int)número(c2+1);
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          z--;
        }else{
          c2++;
        }
      }

      c2=0;
      while(c2<z){ //resolviendo la función floor, en notación es f
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='f')){
          d=Math.floor(número(c2+1));
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          z--;
        }else{
          c2++;
        }
      }

      c2=0;
      while(c2<z){ //resolviendo la función ceil, en notación es j
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='j')){
          d=Math.ceil(número(c2+1));
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          z--;
        }else{
          c2++;
        }
      }

      c2=0;
      // Runs after the constants, so "5x" and "px" both get their '*'. After the insert the value
      // sits at c2+1, and the two increments step past both the '*' and the value.
      while(c2<z){ //sustituyendo "x" por su valor
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='x')){
          Arreglo.setElementAt(new Double(x),c2);
          operación.setCharAt(c2,'0');
          if((c2>0)&&(operación.charAt(c2-1)=='0')){ //OJO no quite el "c2++"
            Arreglo.insertElementAt(new Character('*'),c2); //está resolviendo el 5x
            operación.insert(c2,'1');
            c2++;
            z++;
          }
          c2++;
        }else{
          c2++;
        }
      }

      c2=1;
      // a\b divides like '/' but much earlier in the order, so "1\2^2" is 0.5² = 0.25. It also
      // sets fraccion, so Mensaje later shows the result as a fraction: "3\4" gives 0.75 with the
      // note "3\4".
      while(c2<z){ //resolviendo la fracción
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='\\')){
          excepción=_Alerta;
          fraccion=true;
          d=número(c2-1);
          d=d/número(c2+1);
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2+1);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2+1);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }

      c2=0;
      while(c2<z){ //resolviendo el valor absoluto en notación la abreviación es abs
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='ª')){
          d=Math.abs(número(c2+1));
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          z--;
      }else{
          c2++;
      }
    }

      c2=1;
      // The operand is truncated to int, so 3.7! is 3! = 6. A negative operand runs the integer
      // 0/0 in the braces, whose ArithmeticException becomes a math error.
      while(c2<z){ //resolviendo la función factorial
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='!')){
          if((int)número(c2-1)<0) { new Double(0/0); } // se trata de hallar factorial de número negativo
          d=factorial((int)número(c2-1));
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2);
          z--;
      }else{
          c2++;
      }
    }

      c2=1;
      // "5npr2" is [5, », 2] and gives 5!/3! = 20; the ncr pass below gives 5!/(2!·3!) = 10 for
      // the same numbers. When n < r the integer 0/0 throws and a math error results.
      while(c2<z){ //resolviendo la función npr
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='»')){
          if((int)número(c2-1)<(int)número(c2+1)) { new Double(0/0); }
          d=nPr((int)número(c2-1),(int)número(c2+1));
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2+1);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2+1);
          operación.deleteCharAt(c2);
          z-=2;
      }else{
          c2++;
      }
    }

      c2=1;
      while(c2<z){ //resolviendo la función ncr
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='«')){
          if((int)número(c2-1)<(int)número(c2+1)) { new Double(0/0); }
          d=nCr((int)número(c2-1),(int)número(c2+1));
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2+1);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2+1);
          operación.deleteCharAt(c2);
          z-=2;
      }else{
          c2++;
      }
    }

      c2=1;
      // Reads d°, d°m° or d°m°s°, with the marks at c2, c2+2 and c2+4. [30, °, 15, °] gives 30 +
      // 15/60 = 30.25, removes j = 3 tokens and leaves the value where 30 was; grado makes Mensaje
      // show the result as degrees, minutes and seconds.
      while(c2<z){ //resolviendo los grados minutos y segundos sexagesimales
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='°')){
          excepción=_Alerta;
          grado=true;
          d=número(c2-1);
          int c3=c2+2,
              j=1;
          double mt=0.0,sg=0.0;
          if((c3<z)&&(operación.charAt(c3)=='1')&&(símbolo(c3)=='°')){
            mt=número(c2+1);
            if(((c2+4)<z)&&(operación.charAt(c2+4)=='1')&& //para quitar los símbolos ' de los
             (símbolo(c2+4)=='°')){                     //grados, minutos y segundos sexagesimales
              sg=número(c2+3);
              j=5;
            }else{
              j=3;
            }
          }
          Arreglo.setElementAt(new Double(grados(d,mt,sg)),c2-1);
          operación.setCharAt(c2-1,'0');
          for(int c17=0;c17<j;c17++){
            Arreglo.removeElementAt(c2);
            operación.deleteCharAt(c2);
          }
          z-=j;
      }else{
          c2++;
      }
    }

      c2=0;
      // A number right after e makes it e^x (e2 ≈ 7.389 through euler); otherwise e is the
      // constant. A number before e gets a '*', so "2e" is 2·e. The index stays on the new value
      // and the next round steps past it.
      while(c2<z){ //resolviendo la constante e y la función e^x
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='e')){
          if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*'
            Arreglo.insertElementAt(new Character('*'),c2);
            operación.insert(c2,'1');
            c2++;
            z++;
          }
          if(((c2+1)<z)&&(operación.charAt(c2+1)=='0')){
            d=euler(número(c2+1));
            Arreglo.setElementAt(new Double(d),c2);
            Arreglo.removeElementAt(c2+1);
            operación.deleteCharAt(c2+1);
            z--;
          }else{
            Arreglo.setElementAt(new Double(Math.E),c2);
          }
          operación.setCharAt(c2,'0');
        }else{
          c2++;
        }
      }

      c2=0;
      while(c2<z){ //resolviendo la función invlog, en notación es g
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='g')){
          if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*'
            Arreglo.insertElementAt(new Character('*'),c2);
            operación.insert(c2,'1');
            c2++;
            z++;
          }
          // g2 gives 10² through euler(2·ln 10). The value is pushed up to the next multiple of
          // 1e-10 and then cut to 12 decimals by round.
          d=Math.ceil((invLog(número(c2+1)))*(1.0E10));
          d=round(d/1.0E10);
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          z--;
        }else{
          c2++;
        }
      }

      c2=1;
      // Whole exponents use the recursive potencia (2^-3 = 1/8); others go through pot as e^(p·ln
      // o). Reduced from the left, 2^3^2 is (2^3)^2 = 64.
      while(c2<z){ //resolviendo la potencia
        if((operación.charAt(c2)=='1')&&(símbolo(c2)=='^')){
          double d1=número(c2-1);
          double d2=número(c2+1);
          // d2 is a double, so the potencia(double,double) overload is chosen; its recursion goes
          // one level per unit of exponent.
          d=(d2-(int)d2==0)?potencia(d1,d2):pot(d1,d2);
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2+1);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2+1);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }

      c2=0;
      // A negative argument stops Resolver at once with Ans = 0 and a math error, skipping the
      // rounding and the Mensaje notes. The first root sets raiz to 1 so resolver runs a second
      // pass, in which (raiz 2) each square root is negated: "v9+1" gives 4, then −2.
      while(c2<z){ //resolviendo la raíz cuadrada, en notación es v
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='v')){
          if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*' también ayuda a que se manejen correctamente
            Arreglo.insertElementAt(new Character('*'),c2); //los { 3v5 ; Ans3v5 ; etc. }
            operación.insert(c2,'1');
            c2++;
            z++;
          }
          d=número(c2+1);
          if(d<0){
            excepción=_Matematico;
            Mensaje=" ";
            idError=R.string.error_raiz_par;
            return Ans=0;
          }
          d=Math.sqrt(d); //resuelve sqrt
          if(raiz==0){
            raiz=1;
          }else{
            if(raiz==2) d*=-1.0;
          }
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          z--;
        }else{
          c2++;
        }
      }

      c2=0;
      // Cube root of the number after q through raizCúbica. This pass keeps the sign and leaves
      // raiz alone, so it does not start a second pass.
      while(c2<z){ //resolviendo la raíz cúbica, en notación es q
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='q')){
          if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*' también ayuda a que se manejen correctamente
            Arreglo.insertElementAt(new Character('*'),c2); //los { 3v5 ; Ans3v5 ; etc. }
            operación.insert(c2,'1');
            c2++;
            z++;
          }
          d=raizCúbica(número(c2+1));
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          z--;
        }else{
          c2++;
        }
      }

      c2=1;
      // The index comes from the left, truncated to int: "3r8" is 2 and "2r9" is 3. raizN flags
      // raiz for even indexes, and during the second pass the result is negated. An even root of a
      // negative number leaves a math error in excepción, but evaluation goes on with 0.
      while(c2<z){ //resolviendo la raíz n-ésima, en notación es r
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='r')){
          double d1=número(c2+1);
          double d2=número(c2-1);
          d=raizN(d1,(int)d2); //resuelve la raíz [ e.g. 3r8=2 ]
          if(raiz==2) d*=-1.0;
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2+1);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2+1);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }

      c2=0;
      // ln and log take the number after them, and a number before them gets a '*'. ln of zero or
      // a negative number sets a math error and gives 0 without stopping evaluation.
      while(c2<z){ //resolviendo la función ln
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='n')){
          if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*'
            Arreglo.insertElementAt(new Character('*'),c2);
            operación.insert(c2,'1');
            c2++;
            z++;
          }
          d=ln(número(c2+1));
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          z--;
        }else{
          c2++;
        }
      }

      c2=0;
      while(c2<z){ //resolviendo la función log
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='l')){
          if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*'
            Arreglo.insertElementAt(new Character('*'),c2);
            operación.insert(c2,'1');
            c2++;
            z++;
          }
          d=log(número(c2+1));
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          z--;
        }else{
          c2++;
        }
      }

      c2=1;
      // The function letter comes before h ("sinh" is "sh" after Resumir), so the s, c or t at
      // c2−1 is consumed here, before the plain sin/cos/tan passes run. An 'a' two places back
      // selects the inverse: "ash1" gives ln(1+√2) ≈ 0.8814. These results do not use the angle
      // mode.
      while(c2<z){ //resolviendo las funciones hiperbólicas
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='h')){
          // d2 holds the function letter as a number and is compared with the char literals. A
          // number at c2−1 makes símbolo throw, which is reported as a syntax error.
          double d1,d2=símbolo(c2-1),d3=número(c2+1);
          if((c2>1)&&(operación.charAt(c2-2)=='1')&&
          (símbolo(c2-2)=='a')){ //para la inversa
            if(d2=='s'){
              d1=ln(d3+((Math.sqrt((d3*d3)+1))));
            }else{
              if(d2=='c'){
                d1=ln(d3+((Math.sqrt((d3*d3)-1))));
              }else{
                if(d2=='t'){
                  d1=ln(d3+1.0)-ln(1.0-d3);
                  d1=d1*0.5;
                }else{
                  excepción=_Sintaxis;
                  Mensaje=" ";
                  idError=R.string.error_sintaxis;
                  d1=0.0;
                }
              }
            }
            // The 'a' is removed first and c2 steps back so it still points at 'h'. The shared
            // code below then replaces the letter at c2−1 and drops 'h' and the argument.
            Arreglo.removeElementAt(c2-2);
            operación.deleteCharAt(c2-2);
            c2--;
            z--;
          }else{
            if(d2=='s'){
              d1=(euler(d3))-(1.0/euler(d3));
              d1=d1*0.5;
            }else{
              if(d2=='c'){
                d1=(euler(d3))+1.0/euler(d3);
                d1=d1*0.5;
              }else{
                if(d2=='t'){
                  d1=((euler(d3))-(1.0/euler(d3)))*0.5/(((euler(d3))+(1.0/euler(d3)))*0.5);
                }else{
                  excepción=_Sintaxis;
                  Mensaje=" ";
                  idError=R.string.error_sintaxis;
                  d1=0.0;
                }
              }
            }
          }
          d=d1;
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2+1);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2+1);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }

      c2=0;
      // The 'a' must be followed by s, c or t and then a number. The radian result is multiplied
      // by gradianes, so in degree mode "as0.5" is about 30; any other letter gives 0.
      while(c2<z){ //resolviendo las funciones inversas
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='a')){
          if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*'
            Arreglo.insertElementAt(new Character('*'),c2);
            operación.insert(c2,'1');
            c2++;
            z++;
          }
          char c1=símbolo(c2+1);
          double d2=número(c2+2);
          if(c1=='s'){
            d=arcsen(d2);
          }else{
            if(c1=='c'){
              d=arccos(d2);
            }else{
              if(c1=='t'){
                d=arctan(d2);
              }else{
                d=0;
              }
            }
          }
          d=d*gradianes;
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          operación.deleteCharAt(c2+1);
          z-=2;
        }else{
          c2++;
        }
      }

      c2=0;
      // The argument is scaled by radianes, and results within 1e-12 of zero become 0, so sin 180
      // in degree mode gives 0 rather than a tiny residue.
      while(c2<z){ //resolviendo la función seno
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='s')){
          if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*'
            Arreglo.insertElementAt(new Character('*'),c2);
            operación.insert(c2,'1');
            c2++;
            z++;
          }
          d=Math.sin(número(c2+1)*radianes);
          if(Math.abs(d)<=infinitésimo) d=0;
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          z--;
        }else{
          c2++;
        }
      }

      c2=0;
      while(c2<z){ //resolviendo la función coseno
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='c')){
          if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*'
            Arreglo.insertElementAt(new Character('*'),c2);
            operación.insert(c2,'1');
            c2++;
            z++;
          }
          d=Math.cos(número(c2+1)*radianes);
          if(Math.abs(d)<=infinitésimo) d=0;
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          z--;
        }else{
          c2++;
        }
      }

      c2=0;
      while(c2<z){ //resolviendo la función tangente
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='t')){
          if((c2>0)&&(operación.charAt(c2-1)=='0')){ //resolviendo el '*'
            Arreglo.insertElementAt(new Character('*'),c2);
            operación.insert(c2,'1');
            c2++;
            z++;
          }
          d=número(c2+1)*radianes;
          // When the cosine of the argument is within 1e-12 of zero (tan 90 in degree mode),
          // integer 1/0 throws ArithmeticException and the formula ends as a math error.
          if(Math.abs(Math.cos(d))<=infinitésimo) d=1/0; //tangente indefinida
          d=Math.tan(d);
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          z--;
        }else{
          c2++;
        }
      }

      c2=1;
      // '*', '/' and ':' share one pass, so they bind equally and fold left to right: 8/2*4 is 16.
      // Double division by zero gives Infinity here, which redondeo then rejects.
      while(c2<z){ //resolviendo la multiplicación y la división
        if((operación.charAt(c2)=='1')&&
        ((símbolo(c2)=='*')||
        (símbolo(c2)==':')||
        (símbolo(c2)=='/'))){
          if(símbolo(c2)=='*'){
            d=número(c2-1)*número(c2+1);
          }else{
            d=número(c2-1)/número(c2+1);
          }
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2+1);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2+1);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }

      c2=1;
      // Java's % on doubles keeps the dividend's sign, so −7 mod 3 is −1. It runs after '*': 2*7
      // mod 3 is 14 mod 3 = 2, and 7 mod 3*2 is 7 mod 6 = 1.
      while(c2<z){ //resolviendo el mod
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='m')){
          double d1=número(c2-1);
          double d2=número(c2+1);
          d=d1%d2;
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2+1);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2+1);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }

      c2=1;
      // Subtraction has its own pass before addition; since a+b−c equals a+(b−c), the value
      // matches the usual order: 10+2−3 is 10+(−1) = 9, and 10−2+3 is 8+3 = 11.
      while(c2<z){ //resolviendo la resta
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='-')){
          d=número(c2-1)-número(c2+1);
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }

      c2=1;
      while(c2<z){ //resolviendo la suma
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='+')){
          d=número(c2-1)+número(c2+1);
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }

      c2=1;
      // A compound comparison arrives as separate tokens: '<' then '=' for <=, and '<' then '>'
      // for not-equal. In "3<=5", tokenized as [3, <, =, 5], the operand at c2+2 is read and
      // removed first, then '=' and '<' go, leaving 1. Comparisons run after arithmetic, so 1+2<4
      // is 1.
      while(c2<z){ //resolviendo los operadores <, <= y <>
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='<')){
          excepción=_Alerta;
          logica=true;
          if(((c2+1)<z)&&(operación.charAt(c2+1)=='1')&&
          (símbolo(c2+1)=='=')){
            d=(número(c2-1)<=número(c2+2))?1:0;
            Arreglo.removeElementAt(c2+2);
            operación.deleteCharAt(c2+2);
            z--;
          }else{
            if(((c2+1)<z)&&(operación.charAt(c2+1)=='1')&&
          (símbolo(c2+1)=='>')){
            d=(número(c2-1)!=número(c2+2))?1:0;
            Arreglo.removeElementAt(c2+2);
            operación.deleteCharAt(c2+2);
            z--;
          }else{
              d=(número(c2-1)<número(c2+1))?1:0;
            }
          }
          Arreglo.setElementAt(new Double((d!=0)?1:0),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2+1);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2+1);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }

      c2=1;
      // Same layout for > and >=; a '>' left by "<>" was already consumed by the pass above.
      while(c2<z){ //resolviendo los operadores > y >=
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='>')){
          excepción=_Alerta;
          logica=true;
          if(((c2+1)<z)&&(operación.charAt(c2+1)=='1')&&
          (símbolo(c2+1)=='=')){
            d=(número(c2-1)>=número(c2+2))?1:0;
            Arreglo.removeElementAt(c2+2);
            operación.deleteCharAt(c2+2);
            z--;
          }else{
              d=(número(c2-1)>número(c2+1))?1:0;
          }
          Arreglo.setElementAt(new Double((d!=0)?1:0),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2+1);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2+1);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }

      // A lone '=' and '¿' (from "==") both test exact double equality on the values at this
      // level.
      c2=1; //resolviendo el simbolo ==
      while(c2<z){
        if((operación.charAt(c2)=='1')&&
           ((símbolo(c2)=='=')||
           (símbolo(c2)=='¿'))){
          excepción=_Alerta;
          logica=true;
          d=(número(c2-1)==número(c2+1))?1:0;
          Arreglo.setElementAt(new Double(d),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2);
          operación.deleteCharAt(c2);
          z-=2;
      }else{
          c2++;
      }
    }

      c2=0;
      // Prefix operator: "not0" is 1 and any nonzero operand gives 0. It runs after the
      // comparisons, so "not1<2" is not(1) = 0.
      while(c2<z){ //resolviendo la función not €
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='€')){
          excepción=_Alerta;
          logica=true;
          d=(número(c2+1)==0.0)?1:0;
          Arreglo.setElementAt(new Double(d),c2);
          operación.setCharAt(c2,'0');
          Arreglo.removeElementAt(c2+1);
          operación.deleteCharAt(c2+1);
          z--;
        }else{
          c2++;
      }
    }

      c2=1;
      // Operands count as true when nonzero, and results are 1 or 0. The passes run and, then or,
      // then xor, so "1|0&0" is 1|(0&0) = 1.
      while(c2<z){ //resolviendo el operador and
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='&')){
          excepción=_Alerta;
          logica=true;
          d=((número(c2-1)!=0)&&(número(c2+1)!=0))?1:0;
          Arreglo.setElementAt(new Double((d!=0)?1:0),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }

      c2=1;
      while(c2<z){ //resolviendo el operador or
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='|')){
          excepción=_Alerta;
          logica=true;
          // A second '|' right after the first is dropped, so "||" works like "|".
          if((operación.charAt(c2+1)=='1')&&(símbolo(c2+1)=='|')) {
            operación.deleteCharAt(c2+1);
            Arreglo.removeElementAt(c2+1);
            z--;
          }
          d=((número(c2-1)!=0)||(número(c2+1)!=0))?1:0;
          Arreglo.setElementAt(new Double((d!=0)?1:0),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }

      c2=1;
      while(c2<z){ //resolviendo el operador xor
        if((operación.charAt(c2)=='1')&&
        (símbolo(c2)=='o')){
          excepción=_Alerta;
          logica=true;
          d=(((número(c2-1)!=0)&&(número(c2+1)==0))||
          ((número(c2-1)==0)&&(número(c2+1)!=0)))?1:0;
          Arreglo.setElementAt(new Double((d!=0)?1:0),c2-1);
          operación.setCharAt(c2-1,'0');
          Arreglo.removeElementAt(c2);
          Arreglo.removeElementAt(c2);
          operación.deleteCharAt(c2);
          operación.deleteCharAt(c2);
          z-=2;
        }else{
          c2++;
        }
      }
    }catch(ArithmeticException e){
        excepción=_Matematico;
        Mensaje=e.getMessage();
        idError=R.string.error_matematico;
    }catch(Exception e){
        excepción=_Sintaxis;
        Mensaje=e.getMessage();
        idError=R.string.error_sintaxis;
    }
    // These run after an error too. Each note is appended, so one result can carry several, e.g. a
    // fraction that is also compared.
    if(grado){
      Mensaje+=grados(número(0));
      grado=false;
    }
    if(fraccion){
      Mensaje+=fraccionar(número(0));
      fraccion=false;
    }
    if(logica){
      Mensaje+=(número(0)!=0)?"true":"false";
      logica=false;
    }
    // número(0) and redondeo sit outside the try. A first token that is still a symbol, or a NaN
    // or infinite value, throws from here to the caller.
    Ans=(redondeo(número(0),máxDecimal));
    return Ans;
  }

  /**
   * One recursion level per unit of |p|: potencia(2.0,-3) is 1/(2·2·2·1) = 0.125.
   */
  private double potencia(double n,int p){ //procedimiento que calcula la potencia de un número
    if(p>0) return n*potencia(n,p-1); //potencia de un número positivo
    if(p==0) return 1; //cualquier número elevado a cero = 1
    return 1/potencia(n,(p*-1)); //cualquier número elevado a -exp = 1/n^exp
  }

  /**
   * Integer version that formarNum and log use for powers of ten; the result is an int, so 10^p
   * must fit in one.
   */
  private int potencia(int n,int p){ //procedimiento que calcula la potencia de un número
    if(p>0) return n*potencia(n,p-1); //potencia de un número positivo
    if(p==0) return 1; //cualquier número elevado a cero = 1
    return 1/potencia(n,(p*-1)); //cualquier número elevado a -exp = 1/n^exp
  }

  /**
   * p must be a whole number, because the recursion stops only when it reaches exactly 0; the '^'
   * pass calls it only in that case.
   */
  private double potencia(double n,double p){
    if(p>0) return n*potencia(n,p-1.0);
    if(p==0) return 1.0;
    return 1.0/potencia(n,(p*-1.0));
  }

  /**
   * n must be at least 0, because the recursion stops only at 0; the '!' pass checks this first.
   * The result is a double, so 170! is the last finite value.
   */
  private double factorial(int n){ //factorial recursivo
    if(n==0) return 1.0; //cero retorna 1
    return n*factorial(n-1);
  }

  private double factorial(double n){ //factorial recursivo
    if(n==0) return 1.0; //cero retorna 1
    return n*factorial(n-1);
  }

  /**
   * Each step multiplies by 10 or 0.1, so exp(2,3) = 2000 and exp(5,-2) = 5·0.1·0.1, which carries
   * the binary error of 0.1.
   */
  private double exp(double n,int s){ //multiplica n por 10 elevado a s
    if(s==0) return(n);
    if(s>0) return exp(n,s-1)*10.0;
    return exp(n,s+1)*0.1;
  }

  /**
   * Term i is (2i)!·x^(2i+1) / (4^i·(i!)²·(2i+1)): f holds i!, p holds 2^i, d2 holds x^(2i+1), and
   * factorial(i, 2i, f) multiplies i! by i+1 through 2i to give (2i)!. Terms up to i = 85 are
   * summed, and ±1 are answered directly.
   */
  private double asin(double x){ //descomposición en serie de Taylor para arcoseno
    if(x==1.0) return Math.PI/2.0;
    if(x==-1.0) return -Math.PI/2.0;
    double d=x,d2=x,f=1.0,p=1.0;
    for(double i=1.0;i<86;i++){
      f*=i;      //i!
      p*=2.0;    //2^i
      d2*=x*x;   //x^(2i+1)
      d+=factorial(i,(i*2.0),f)*d2/
            (potencia((p*f),2.0)*(i*2.0+1.0));
    }
    return d;
  }

  private double acos(double x){
    return (Math.sqrt(potencia(Math.sin(x),2)+1));
  }

  /**
   * Picks a method by |x|: above 0.89, π/2 − arccos(x); from 0.7 to 0.89, the series in asin;
   * otherwise arctan(x/√(1−x²)), whose argument then stays below 1, where the arctan series works.
   * For |x| > 1 the square roots yield NaN.
   */
  private double arcsen(double x){
    double d=Math.abs(x);
    if(d>(0.89)) return(Math.PI/2.0-arccos(x));
    if(Math.abs(x)>(0.7)) return asin(x);
    d=Math.sqrt(1-(x*x));
    return (d==0)?((x==1.0)?(Math.PI/2.0):-(Math.PI/2.0)):(arctan(x/d));
  }

  /**
   * Negative x uses π − arccos(−x). Below 0.71 it uses π/2 − asin(x); from 0.71 to 1 it uses
   * arctan(√(1−x²)/x), whose argument is at most about 0.99. arccos(1) is arctan(0) = 0.
   */
  private double arccos(double x){
    if(x==0) return Math.PI/2.0;
    if(x<0) return Math.PI-arccos(-x);
    if(x<(0.71)) return(Math.PI/2.0)-asin(x);
    return arctan(Math.sqrt((1.0-(x*x)))/x);
  }

  private double Sin(double x){ //serie de Taylor para seno
    double acumulador=0.0;
    int respuesta;
    int signo=-1;
    for(int i=0;i<60;i++){
      signo*=-1;
      respuesta=i*2+1;
      acumulador+=((double)signo/factorial(respuesta))*potencia(x,respuesta);
    }
    return acumulador;
  }

  private double Cos(double x){ //serie de Taylor para coseno
    double acumulador=0.0;
    int respuesta;
    int signo=-1;
    for(int i=0;i<60;i++){
      signo*=-1;
      respuesta=i*2;
      acumulador+=((double)signo/factorial(respuesta))*potencia(x,respuesta);
    }
    return acumulador;
  }

  /**
   * 30.25555… gives 30º15'20.0''. Seconds are rounded to 4 decimals, and a value of 60 is
   * carried into the minutes.
   */
  private String grados(double x){ //convierte a Strings los grados minutos segundos
    int enteroGrados=(int)x;
    double r=(x-(double)enteroGrados)*60.0;
    int enteroMinutos=(int)r;
    r=redondeo((r-(double)enteroMinutos)*60.0,4);
    if(r>=60.0){
      r-=60.0;
      enteroMinutos++;
    }
    return String.valueOf(enteroGrados)+
           "º"+String.valueOf(enteroMinutos)+
           "\'"+String.valueOf(r)+"\'\'";
  }

  private double arccotg(double x){
    double acumulador=0.0;
    int signo=-1;
    for(int i=0;i<100;i++){
      signo*=-1;
      int respuesta=i*2+1;
      acumulador+=((double)signo*potencia(x,respuesta)/(double)respuesta);
    }
    return acumulador;
  }

  /**
   * For x ≤ 0 this returns 0 and sets a math error, but evaluation goes on. The series for ln(1+d)
   * converges only for 0 < x < 2, and too slowly below 0.1, so x < 0.1 and 2 ≤ x < 10 use −ln(1/x)
   * and x ≥ 10 uses log(x)·ln 10.
   */
  private double ln(double x){
    if(x<=0){
      excepción=_Matematico;
      Mensaje=" ";
      idError=R.string.error_logaritmo;
      return 0.0;
    }
    if((x>=2.0)||(x<0.1)){
      double d,p;
      // ln(5) becomes −ln(0.2), which falls in the series range; ln(50) goes through log(50) =
      // log(5)+1 and back to ln(5), so the recursion ends.
      if(x<10){
        p=-1.0;
        d=ln(1.0/x);
      }else{
        d=log(x);
        p=2.302585092994046;
      }
      return d*p;
    }
    // Series ln(1+d) = d − d²/2 + d³/3 − … over 209 terms; rs holds d^i and f the alternating
    // sign.
    double d=(x-1.0);
    int f=-1;
    double acumulador=0.0,
           rs=1.0;
    for(int i=1;i<210;i++){
      f*=-1;
      rs*=d;
      acumulador+=rs/i*f;
    }
    return acumulador;
  }

  /**
   * For x ≥ 10 it divides by a power of ten and adds the exponent: log(1000) takes cifras(1000) =
   * 2, then log(10) = log(1)+1 = 1, for a total of 3. Below 10 it scales ln(x) to base 10.
   */
  private double log(double x){      //logaritmo de base 10
    if(x<10){
      return ln(x)*0.4342944819032518;
    }else{
      int c=cifras((int)x);
      return log(x/potencia(10,c))+c;
    }
  }

  /**
   * 10^x as e^(x·ln 10), using the same euler series.
   */
  private double invLog(double x){ //logaritmo inverso de base 10 o antilogaritmo
    return euler(x*2.302585092994046);
  }

  /**
   * Counts divisions by 10 while the quotient stays above 10: 1000 gives 2, and 50 or 10 give 1.
   */
  private int cifras(int x){ //cuenta las cifras de un número
    x/=10;
    if(x>10) return cifras(x)+1;
    return 1;
  }

  /**
   * Newton's step p' = (2p³ + x)/(3p²), starting from ⌊√x⌋+1 and stopping when a step leaves p
   * unchanged or after 300 steps. For 8 it starts at 3, goes to 62/27 ≈ 2.296 and settles at 2. A
   * negative input returns minus the root of its magnitude.
   */
  private double raizCúbica(double x){
    if(x<0) return -raizCúbica(-x); //si es negativo
    double pivot=(int)Math.sqrt(x)+1,
           NR; //Método de Newton - Raphson
    for(int i=0;i<300;i++){
      NR=(potencia(pivot,3)*2.0+x)/(potencia(pivot,2)*3.0);
      if(pivot==NR) i=300;
      pivot=NR;
    }
    return pivot;
  }

  /**
   * Newton's step for the n-th root, p' = ((n−1)p^n + x)/(n·p^(n−1)), from ⌊√x⌋+1 with the same
   * stop rule as raizCúbica. The parameter raiz is the index (lowered by one before the loop) and
   * this.raiz is the field. Even indexes flag the field so resolver also computes the negative
   * branch; a negative x with an odd index returns minus the root of −x.
   */
  private double raizN(double x,int raiz){ //método de Newton-Raphson
    if((raiz%2)==0){ //si la raiz es par:
      if(x<0){
        excepción=_Matematico;
        Mensaje=" ";
        idError=R.string.error_raiz_par;
        return 0.0;
      }else{
        if(this.raiz==0) this.raiz=1;
      }
    }
    if(x<0) return -raizN(-x,raiz);
    double pivot=(int)Math.sqrt(x)+1,
           NR;
    raiz--;
    for(int i=0;i<300;i++){
      NR=(raiz*potencia(pivot,raiz+1)+x)/((raiz+1)*potencia(pivot,raiz));
      if(pivot==NR) i=300;
      pivot=NR;
    }
    return pivot;
  }

  private double log(int a,int b){      //logaritmo de base b
    return ln(a)/ln(b);
  }

  private int mod(int a, int b){
    return a-((a/b)*b);
  }
 
  /**
   * Cuts to 12 decimals toward zero by scaling with 1e12 (floor for positives, ceil for
   * negatives). When the text of the result is at least máxDecimal characters long, it tries the
   * neighbours ±1e-12 and returns the first whose text is shorter, otherwise the cut value.
   */
  private double round(double numero){
      double out;
      if(numero >= 0) out = Math.floor(numero * infinito);
      else out = Math.ceil(numero * infinito);

      out /= infinito;

      String o = String.valueOf(out);
      int len = o.length();
      if(len >= máxDecimal) {
        double aux;
        aux = out + infinitésimo;
        o = String.valueOf(aux);
        if(o.length() < len) {
          return aux;
        }
        aux = out - infinitésimo;
        o = String.valueOf(aux);
        if(o.length() < len) {
          return aux;
        }
      }
      return out;
  }

  private int cuentadecimales(double d) { //cuenta los decimales
      if(d == (int)d) return 0;
      double factor = d - (int)d;
      if(factor == 0) return 0;
      factor = factor * infinito;
      int r = máxDecimal;
      while(r > 0) {
        if((factor % 10) == 0) factor = factor / 10;
        else return r;
        r--;
      }
      return máxDecimal;
  }

  /**
   * Looks for the smallest denominator c from 1 to 1001 whose product with the decimal part lies
   * within 1e-12 of the whole number it truncates to, then joins (integer part·c + that product)
   * and c with '\', the fraction operator. 2.75 gives d = 0.75 and c = 4, so the numerator is 3 +
   * 8 = 11 and the result "11\4". Whole numbers give "n\1", and with no denominator found the
   * result is round(x) over 1.
   */
  public String fraccionar(double x){ //convierte a fracción un número decimal
    int i,d1=(int)x,       //primero me fijo si es un número compuesto
    c=0;                   //por un entero y un decimal puro
    double d=x-(double)d1,
           d2=0.0;
    for(int i2=1;i2<1002;i2++){
      d2=i2*d;
      if(Math.abs(d2-(double)((int)d2))<infinitésimo){
        c=i2;
        i2=1002;
      }
    }
    if(c==0) return round(x)+"\\1"; //no encontré denominador
    d2+=(d1*c);
    i=(int)d2;
    if(d2-(double)i==0){
      return (String.valueOf(i)+"\\"+
              String.valueOf(c));
    }else{
      return (String.valueOf(i)+"\\"+String.valueOf(c));
    }
  }

  /**
   * x^p as e^(p·ln x) through the euler series. A negative base gives minus the power of its
   * magnitude, so (−4)^0.5 gives −2, and a negative exponent inverts the base first.
   */
  private double pot(double o,double p){
    if(o<0) return -pot(-o,p);
    if(p<0) return pot((1.0/o),(-p));
    return euler(p*(ln(o)));
  }

  private int mcd(int a, int b){ //máximo común divisor por el algoritmo de Euclides
    int r;
    a=Math.abs(a);
    b=Math.abs(b);
    if(b==0)
      return a;
    do{
      r=a%b;
      a=b;
      b=r;
    } while(b!=0);
    return a;
  }

  /**
   * Requires 0 ≤ r ≤ n: 5 and 2 give 120/6 = 20.
   */
  private double nPr(int n, int r){ //permutaciones
      return factorial(n)/factorial(n-r);
  }

  /**
   * Requires 0 ≤ r ≤ n: 5 and 2 give 120/(2·6) = 10.
   */
  private double nCr(int n, int r){ //combinaciones
      return factorial(n)/(factorial(r)*factorial(n-r));
  }

  private int cuentadec(double n) { //cuenta los decimales
    if(n==(int)n) return 0;
    return cuentadec(n*10)+1;
  }

  private int CuentaDec(double n){
    int c=0;
    while(c<máxDecimal){
      if(n==(int)n) return c;
      c++;
      n=n*10*n;
    }
    return c;
  }

  /**
   * Called after a pass that met an even root. With raiz 1 it saves the first result in Ans2, sets
   * raiz to 2 and evaluates again with roots negated; that nested call returns here with raiz 2
   * and swaps, leaving the first result in Ans and the negated one in Ans2. For "v9+1" the passes
   * give 4 and −2, so Ans = 4 and Ans2 = −2.
   */
  private void Raices(String formula){
    if(raiz==1){
      Ans2=Ans;
      raiz=2;
      resolver(formula);
    }else{
      raiz=3;
      double d=Ans2;
      Ans2=Ans;
      Ans=d;
    }
  }

  /**
   * Rounds half up on the exact binary value of the double, so 2.675, stored slightly below, gives
   * 2.67 at two decimals. NaN and infinities make the BigDecimal constructor throw
   * NumberFormatException.
   */
  private double redondeo(double numero, int decimales) {
      return new BigDecimal(numero).
             setScale(decimales,RoundingMode.HALF_UP).
               doubleValue();
  }

  /**
   * Evaluates and formats for display: the value alone when excepción is 0, otherwise Mensaje,
   * followed by the value for an _Alerta. When Ans and Ans2 differ, Ans2 follows after a blank
   * line, so "v9+1" prints 4.0, an empty line and −2.0.
   */
  public String print(String fórmula){
      resolver(fórmula);
      String s="";
      if(excepción==0){
        s+=String.valueOf(Ans);
        s+="\n";
      }else{
        s+=Mensaje;
        s+="\n";
        if(excepción==_Alerta) s+=String.valueOf(Ans);
      }
      if(Ans!=Ans2){
        s+="\n";
        s+=String.valueOf(Ans2);
        s+="\n";
      }
      return s;
  }

  /**
   * Splits the formula into tokens: a run of digits and '.' becomes one Double, and any other
   * character becomes one Character, each with its '0' or '1' in operación. A '-' after a digit,
   * ')', '.', p, $, k, e, x, !, °, %, w, # or a capital letter is the binary operator. Anywhere
   * else it is read as the unary '~'.
   */
  private void formarNum(String formula){ //leyendo la fórmula que se dio con los signos delimitadores
   boolean flnegativo=false,
           signo=false;
   double p=0.0;
   char c;
   int i=0,
       punto=0,
       long2=formula.length();
   operación=new StringBuffer("");
   Arreglo=new Vector();
   while(i<long2){
    try{
      signo=false;
      flnegativo=false;
      punto=-1;
      c = formula.charAt(i);
      // Consumes one number: digits accumulate in p ("3.25" gives 325) and punto records where the
      // '.' was.
      while((((c>'/')&&(c<':'))||(c=='.')||(c=='~')||(c=='-'))&&(i<long2)){
        if((c>'/')&&(c<':')){
          p = (p*10.0)+c-48;
        }
        if(c=='-'){ //para evitar confusiones "~"="(-)"
          if(i!=0){
            // A '-' not followed by a digit ends the run here, and the code after the loop stores
            // it as the symbol '-'.
            if((formula.charAt(i+1)<'0')||(formula.charAt(i+1)>'9')){
              break;
            }else{
              // After a value-like character the '-' is binary: "5-3" keeps it as an operator,
              // while in "2*-3" it follows '*' and becomes the sign of 3.
              if((formula.charAt(i-1)==')')||(formula.charAt(i-1)=='p')||
                (formula.charAt(i-1)=='$')||(formula.charAt(i-1)=='k')||
                (formula.charAt(i-1)=='e')||(formula.charAt(i-1)=='x')||(formula.charAt(i-1)=='!')||
                (formula.charAt(i-1)=='°')||(formula.charAt(i-1)=='%')||(formula.charAt(i-1)=='w')||
                (formula.charAt(i-1)=='#')||(formula.charAt(i-1)=='.')||
                ((formula.charAt(i-1)>='0')&&(formula.charAt(i-1)<='9'))||
                ((formula.charAt(i-1)>='A')&&(formula.charAt(i-1)<='Z'))){
                break;
              }
            }
          }
          c='~';
        }
        if(c=='~'){ //el signo menos unario
         if(!flnegativo){
            flnegativo=true; //indicando con "flnegativo" si hay número negativo
         }else{
            flnegativo=false;
         }
            // A sign followed by a digit waits for the number. Otherwise it becomes the number −1,
            // and the implicit '*' rules turn "-p" into −1·π and "-(2+3)" into −1·5.
            if((formula.charAt(i+1)>='0')&&(formula.charAt(i+1)<=':')){ //al evaluar cuando queda operación unitaria "~5" o "~"
              signo=true;
            }else{
               Arreglo.addElement(new Double(-1));
               operación.append('0');
               signo=false;
            }
        }else{
          if(c=='.'){
            punto=i; // el punto para formar un decimal
          }
          signo=true;
        }
        i++;
        if(i<long2){
          c=formula.charAt(i);
        }else{
          break;
        }
      }
      if(signo){ //guardando en el arreglo el número
        if(flnegativo) p*=-1.0; //por el signo menos
        // Scales by the digits after the point: "3.25" ends with i = 4 and punto = 1, so 325 / 10²
        // = 3.25.
        if(punto>=0) p=p/potencia(10,(i-punto-1));
        Arreglo.addElement(new Double(p));
        operación.append('0');
      }
      // The character that stopped the run (an operator, letter or parenthesis) becomes its own
      // token; a formula ending in a number skips this.
      if(i<long2){ //verificando que no haya sido el último caracter
        Arreglo.addElement(new Character(c));
        operación.append('1');
      }
      i++;
      p=0.0;
      flnegativo=false;
    }catch(Exception e){
        excepción=_Sintaxis;
        Mensaje=e.getMessage();
        idError=R.string.error_formando_numeros;
        break;
    }
   }
  }

  /**
   * Inside Resolver's passes, a Character here throws ClassCastException and a missing operand
   * ArrayIndexOutOfBoundsException, and the catch there turns both into a syntax error.
   */
  private double número(int m){
    return ((Double)Arreglo.elementAt(m)).doubleValue();
  }

  private char símbolo(int m){
    return ((Character)Arreglo.elementAt(m)).charValue();
  }

  private double Número(int m){
    return ((Double)Nuevo.elementAt(m)).doubleValue();
  }

  /**
   * Same as símbolo but on Nuevo, the enclosing list while parentheses are solved.
   */
  private char Símbolo(int m){
    return ((Character)Nuevo.elementAt(m)).charValue();
  }

  private void Recorrer(){
    int l=operación.length();
    for(int i=0;i<l;i++){
      if(operación.charAt(i)=='0'){
        System.out.println(número(i));
      }else{
        System.out.println(símbolo(i));
      }
    }
  }

  private int Cuentadec(double d){ //cuenta los decimales
    int i=0;
    for(int i2=1;i2<10;i2++){
      if(((int)d)==d){
        i2=10;
      }else{
        i++;
      }
      d*=10;
    }
    return i;
  }

  /**
   * Series x − x³/3 + x⁵/5 − … with 898 terms, with f as the sign and n as the odd divisor. It
   * converges for |x| ≤ 1, the range arcsen and arccos keep to.
   */
  private double arctan(double x){ //descomposición en serie de Taylor para arcotangente
    double d=x,d2=x;
    int f=1,n=1;
    for(int i=2;i<900;i++){
        f=f*-1;
        n+=2;
        d2*=x*x;
        d+=d2/n*f;
    }
    return d;
  }

  /**
   * Taylor series, the sum of x^i/i! up to i = 59, with p holding x^i and f holding i!. The e
   * constant, e^x, sinh/cosh/tanh, invlog and pot all go through it.
   */
  private double euler(double x){ //e elevado a x por serie de Taylor
    double d=1.0,p=1.0,f=1.0;
    for(int i=1;i<60;i++){
      p*=x;
      f*=(double)i;
      d+=p/f;
    }
    return d;
  }

  /**
   * factorial(2, 4, 2) is 2·3·4 = 24; asin passes i! and 2i to get (2i)!.
   */
  private double factorial(double n,double p, double d){ //multiplica d por los enteros de n+1 hasta p
    p++;
    while(++n<p){
      d=d*n;
    }
    return d;
  }

  /**
   * 30, 15 and 0 give 30.25; the degree pass uses it, and grados(double) turns the value back into
   * text.
   */
  private double grados(double g,double m,double s){
    return g+m/60.0+s/3600.0;
  }

  private double mod(double a, double b){
                int n=(int)(a/b);
                return (int)(a-n*b);
  }

}
