package com.dalnolio.calcu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Lienzo
{
// Modo de Graficar
static public final int Grafica = 1;
static public final int Plot = 2;
static public final int Polar= 3;
static public final int Tabla = 4;
static public final int Texto = 5;
static public final int Conversor = 6;

private int evento;
private Canvas canvas;
private Bitmap pallet;
	
public int Ancho;
public int Alto;
public int midX;
public int maxX;
public int midY;
public int minX;
private double zoomX = 1;
private double zoomY = 1;
private String formula;
private Matematica m;
double intervalo=1;	//Incremento de X
	
public Lienzo(int w, int h,float Densidad){
		this.pallet = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas(pallet);
		this.Ancho = w;	//Ancho
		this.Alto = h;	//Alto
		midX = w/2;		//Coordenada x central
		midY = h/2;		//Coordenada y central
		// For w=481 this gives -240 and maxX 240, so the loop covers 480 columns centred on midX.
		minX = w/-2;	//minimo x
		maxX = w/2;		//maxima x
		evento = 0;
		formula="";
	}//constructor

public Bitmap Graficar(String Formula, int Evento,Matematica M){//main Function	
		this.evento=Evento;
		this.formula=Formula;
		this.m=M;
		Dibujar();
		return pallet;
}//Graficar

private void Dibujar() {
		// solid color
		canvas.drawColor(Color.MAGENTA);
		// The caller's Ans is put back after the drawing, which resolves the formula many times.
		double oldAns = m.Ans;

		double Y;
		int x1=0;
		int y1=0;
		int x2=0;
		int y2=0;
		boolean reinicio=false;
		Paint paint = new Paint();
		
		// clean screen
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPaint(paint);

		// Dibujar Ejes
		paint.setColor(Color.RED);
		paint.setTextSize(20);
		float  interLineado = paint.getFontSpacing();
		
		if (evento != Lienzo.Texto)
		{
			canvas.drawText("y=" + formula, 2, interLineado, paint);
			if (evento != Lienzo.Tabla) {
				paint.setColor(Color.DKGRAY);
				canvas.drawLine(0, midY, Ancho, midY, paint);
				canvas.drawLine(midX, 0, midX, Alto, paint);
			}
		}
		
		paint.setColor(Color.BLUE);
		switch (evento) {
			case Grafica:
				for (int x = minX; x < maxX; x += intervalo) {
					Y = m.resolver(formula, x);
					// Only results at or below _Alerta are drawn; anything else clears reinicio so
					// no segment bridges the gap.
					if (m.excepción <= Matematica._Alerta) //evaluar excepción
					{
						if (m.Ans2 != m.Ans) {
							x2 = x - minX;
							y2 = (int)((midY - m.Ans2) * zoomY);
							canvas.drawText(".", x2, y2, paint);
						}
						x2 = x - minX;
						// Screen y grows downward, so Y is subtracted from the centre.
						y2 = (int)(midY - Y);
						if (reinicio){//Un punto seguido del otro
							canvas.drawLine(x1,y1,x2,y2,paint);
							x1=x2;
							y1=y2;
						}else{//El primer x1,y1
							canvas.drawText(".", x2, y2, paint);
							x1=x2;
							y1=y2;
							reinicio=true;
						}
					}
					else reinicio=false; // para evitar graficar valores indebidos
				} //de for
				break;
			case Plot:
				for (int x = minX; x < maxX; x += intervalo) {
					Y = m.resolver(formula, x);
	
					if (m.excepción <= Matematica._Alerta) //evaluar excepción
					{
						if (m.Ans2 != m.Ans) {
							x2 = x - minX;
							y2 = (int)((midY - m.Ans2) * zoomY);
							canvas.drawText(".", x2, y2, paint);
						} 
						x1 = x - minX;
						y1 = (int)(midY - Y);
						canvas.drawText(".", x1, y1, paint);
					}
				} //de for
				break;
			case Tabla: // recorre los valores de Y dados una X
				// Starts the table half a screen of rows below zero: 800 px at 23.4 px per row
				// gives 34 rows, so top is -17. Bajar and Subir move it as far as the window.
				int top = (int)(Alto / interLineado)/2*-1 + minX + midX;
				y1 = (int)interLineado;
				for (int x = top; x < maxX; x += intervalo) 
				{
					y1+=interLineado;
					Y=m.resolver(formula,x);
					if (m.excepción <= Matematica._Alerta) 
						canvas.drawText(String.valueOf(x) + " , "+ String.valueOf(Y) , 5,y1,paint );
				}
				break;
			case Polar: // la medida en graficas polares es el grado
				// The caller's mode is saved and restored after the loop.
				int oldDrg= m.drg();
				m.drg(0);
				for (double x=-180; x<180; x+=intervalo) 
				{
					Y = m.resolver(formula,x);
					if (m.excepción <= Matematica._Alerta) 
					{
						// Scales -180..180 to about ±126 px around midX; Y is magnified 100 times.
						x2=(int)(midX+x*.7);//alisador de Y Eje x
						y2=(int)(midY-Y*100);
						if (reinicio){//Un punto seguido del otro
							canvas.drawLine(x1,y1,x2,y2,paint);
							x1=x2;
							y1=y2;
						}else{//El primer x1,y1
							canvas.drawText(".", x2, y2, paint);
							reinicio=true;
							x1=x2;
							y1=y2;
						}
					}	//de incremento
					else reinicio=false; //Continuar reiniciando hasta obtener otro valor
				}
				m.drg(oldDrg);
				break;
			case Texto:
				int size=formula.length();
				int y=0;
				for (int i=0; i<size; i++) 
				{
					String l="";
					// The inner loop stops on '\n' and the outer i++ skips it; consecutive
					// newlines still advance y.
					while (i>=0 && i<size && formula.charAt(i)!='\n') {
						l+=String.valueOf(formula.charAt(i));
						i++;
					}
					y+= interLineado;
					canvas.drawText(l, 5, y, paint); 
				}
				break;
		} // switch
		m.Ans = oldAns;
	} //dibujar
	
private void preGraf()//prepara la pantalla para graficar los valores de Y
	{
		double minY = 0;
		double maxY = 0;
		boolean inicio=false;
		zoomY = 1;
		//ecuanimidad de Ancho= y en la pantalla
		for (int x = minX; x < maxX; x += intervalo) 
		{
				double Y = m.resolver(formula, x);
				if (m.excepción <= Matematica._Alerta) 
					{
					if (!inicio) {
								maxY = Y;
								minY = maxY;
								inicio = true;
					}
					if (Y > maxY) 
						maxY = Y;
					else if (Y < minY)
							minY = Y;
				}
		} // de for
		double midYAlto = Alto / 2;
		double l = Math.abs(maxY) + Math.abs(minY);
		if (l >= midYAlto) 
			l = midYAlto;
		// Alto 800 with Y from -30 to 50 gives 400/80, so zoomY is 5; any span of half the height
		// or more gives 1.
		zoomY = midYAlto / l;
	}//preGraf

	public void Bajar() //Scroll Abajo
	{
		int oldMaxX=maxX;
		// Moves the window right by its own width: -240..240 becomes 240..720.
		maxX=maxX-minX+maxX;
		minX=oldMaxX;
		Dibujar();
	}

	public void Subir() //Scroll Arriba
	{
		int oldMinX=minX;
		minX=minX-(maxX-minX);
		maxX=oldMinX;
		Dibujar();
	}
			
}//********************************************class
