import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Date;

public class clock extends Applet implements Runnable {
	String Error		= "";
	private Thread thclock;
	MediaTracker tracker = new MediaTracker(this);
    public int  CurrHour;         //  Current hours
	public int	CurrMin;            //  Current minutes
	public int  CurrSec;            //  Current seconds
	int	XSize,					//  X-Axis
		YSize,					//  Y-Axis
		XOrig,					//  X Origen
		YOrig;					//  Y Origen

	double	m_scale, 
			currentscale;

	Image  
		offScreenImage, 
		bk; // Buffer and background
  
	Graphics offScreen;
	Color handColor = new Color (0,0,0);
	boolean bURL;
	
	public void stop() {
		if(thclock != null) {
			thclock.stop();
			thclock = null;
		}
	}
	public boolean mouseEnter(Event event, int x, int y) {
	if ( bURL ) {
		showStatus("Clock Home: http://www.clockhome.example/");
		bURL = false;
	}else {
		showStatus("Clock - Written by Pat Sample - psample@mail.example");
		bURL = true;
	}
	return(true);     
	} 
public synchronized void paint (Graphics g) {
	// Image ID 1 is only registered when the image parameter is given; without it, checkID(1)
	// returns true straight away.
	if(tracker.checkID(1) != true) {
		g.drawString("Loading Image...", 10,20);
		return;
	}else if (Error.length() > 0) {
		g.drawString(Error, 10,20);
		return;
	}

	// paint writes to the shared offscreen buffer and then copies it to the screen, so the hands
	// never flicker while they are drawn; it is synchronized because the clock thread and the
	// host's paint both use that buffer and currentscale.
	offScreen.setColor (handColor);
	offScreen.clearRect (0, 0, XSize, YSize);

	if(bk != null) { // Draw background
		offScreen.drawImage(bk, 0, 0, null);
	}
	Date t = new Date();
	CurrSec = t.getSeconds();
	CurrMin = t.getMinutes();
	CurrHour = t.getHours();

	DrawHourHand(offScreen);		        //  Draw the hour hand
	DrawMinuteHand(offScreen);			    //  Draw the minute hand
	DrawSecondHand(offScreen);		        //  Draw the second hand
	DrawClockFace(offScreen);		        //  Draw the clock face
	g.drawImage (offScreenImage, 0, 0, this);
}
void DrawMinuteHand(Graphics g) {
	int	px, 
		py,
		bx, 
		by,
		cx, 
		cy;

	// The 0.85 factor makes the minute hand 85% of the half-size of the smaller side; with a
	// 200x150 applet m_scale is 75, so the hand reaches about 63 pixels.
	currentscale = m_scale*(0.85);				//  Rescale
	px = XOrig+(int)CalcX(CurrMin, 60); //  Calculate the shape of the
	py = YOrig+(int)CalcY(CurrMin, 60); //  hand
	// The two side points sit 2 minutes (12 degrees) either side of the tip and at a quarter of
	// the hand length, which makes the hand a narrow diamond.
	bx = XOrig+(int)(.25*(CalcX(CurrMin+2, 60)));
	by = YOrig+(int)(.25*(CalcY(CurrMin+2, 60)));
	cx = XOrig+(int)(.25*(CalcX(CurrMin-2, 60)));
	cy = YOrig+(int)(.25*(CalcY(CurrMin-2, 60)));

	g.drawLine(XOrig, YOrig, bx, by);		//  And the draw it
	g.drawLine(bx, by, px, py);
	g.drawLine(px, py, cx, cy);
	g.drawLine(XOrig, YOrig, cx, cy);
}
/**
 * The value grows clockwise from twelve o'clock; it reads currentscale, so the caller has to set
 * the scale before calling.
 */
double CalcX(int time, int grads) {
	//  This function is where all the real work is with the analog clock.
	//  It takes the number of minutes or seconds and converts it to a vector
	//  and returns the x value for that angle. I could have done this
	//  all within the Draw hands routines but this way it's easy for me to see
	//  what's happing
return Math.sin(((double)time/grads)*6.28) * currentscale;	//  Calculate the x value
//  Note: here we multiply by the scale to set the size of the clock hands
} 
public void start() {
	if(thclock == null) {
		thclock = new Thread(this);
		thclock.start();
	}
}
public String getAppletInfo() {
    return "Name: clock\r\n" +
    "Author: Pat Sample\r\n" +
    "Created with Microsoft Visual J++ Version 1.1";
}
//multithread 
public void run(){
	for(;;){
		try{
			// Repainting every 100 ms polls the time, so the second hand steps late by at most
			// about a tenth of a second.
			Graphics g = getGraphics();
			paint(g);
			g.dispose();
			Thread.sleep(100);    // (ms) edit this number for more/less resolution of clock.
		}catch(InterruptedException ie){};
	}
}
public void init(){      
	String sImage = getParameter ("image");
  
	if ( sImage != null) {
		bk = getImage( getDocumentBase(), (sImage) );
		tracker.addImage(bk, 1);
		try{
			tracker.waitForID(1);
		}catch (InterruptedException ie) {Error = ie.toString();}
	}

	Dimension dim = size();
	XSize = dim.width;                          //  Get the X size
	YSize = dim.height;                         //  Get the Y size
	XOrig = XSize/2;                            //  Calculate the clock hands origen center
	YOrig = YSize/2;                            //
                                                //
	m_scale = (XOrig < YOrig ? XOrig : YOrig);  //  Set the scale of the clock depending upon X or Y size.

	resize (XSize, YSize);                      //
	offScreenImage = createImage (XSize, YSize);
	offScreen = offScreenImage.getGraphics();

	this.setBackground (java.awt.Color.black);
             
	String s = getParameter ("col");
	
	if ( s != null ) {
		// Colour names are matched without regard to case; an unknown name keeps the black
		// default.
		s = s.toLowerCase();

		if    (s.equals("red"))     { handColor = Color.red;	    }
		else if (s.equals("green"))	{ handColor = Color.green;	    }
		else if (s.equals("yellow"))	{ handColor = Color.yellow;	    }
		else if (s.equals("cyan"))	{ handColor = Color.cyan;	    }
		else if (s.equals("magenta"))	{ handColor = Color.magenta;    }
		else if (s.equals("black"))	{ handColor = Color.black;	    }
		else if (s.equals("orange"))	{ handColor = Color.orange;     }
		else if (s.equals("pink"))	{ handColor = Color.pink;	    }
		else if (s.equals("white"))   { handColor = Color.white;      }   
		
	}
}
public void DrawSecondHand (Graphics g) {
	int	px, py;

	currentscale = m_scale*(0.85);				// Rescale
	px = XOrig+(int)CalcX(CurrSec, 60);	// Calculate point on second hand
	py = YOrig+(int)CalcY(CurrSec, 60);
	g.drawLine(XOrig, YOrig, px, py);		// And draw it
}
void DrawHourHand(Graphics g) {
	int	px, 
		py,
		bx, 
		by,
		cx, 
		cy,
		min;

	min = ((CurrHour*60)+CurrMin);			//  Change it to minutes since midnight
	currentscale = m_scale*(0.55);

	// The 720 divisor is twelve hours in minutes, so the hour hand moves a little every minute; at
	// 3:30 min is 210, giving 210/720 of a full turn.
	px = XOrig+(int)CalcX(min, 720);
	py = YOrig+(int)CalcY(min, 720);

	// Adding 720/30 (24 minutes) swings the base point 12 degrees to one side; together with the
	// point on the other side this gives the hand its diamond shape.
	bx = XOrig+(int)(.25*(CalcX(min+(720/30), 720)));
	by = YOrig+(int)(.25*(CalcY(min+(720/30), 720)));

	cx = XOrig+(int)(.25*(CalcX(min-(720/30), 720)));
	cy = YOrig+(int)(.25*(CalcY(min-(720/30), 720)));

	g.drawLine(XOrig, YOrig, bx, by);		//  And then draw it
	g.drawLine(bx, by, px, py);
	g.drawLine(px, py, cx, cy);
	g.drawLine(XOrig, YOrig, cx, cy);
}
/**
 * The cosine is negated because screen y grows downward, so zero time points up; at 15 of 60 it
 * returns about 0.
 */
double CalcY(int time, int grads) {
	//  This function is where all the real work is with the analog clock.
	//  It takes the number of minutes or seconds and converts it to a vector
	//  and returns the y value for that angle. I could have done this
	//  all within the Draw hands routines but this way it's easy for me to see
	//  what's happing.

	return -Math.cos(((double)time/grads)*6.28) * currentscale; //  Calculate the Y value
	//  Note: here we multiplie by the scale to set the size of the clock hands
} 
public void DrawClockFace (Graphics g) {
	int	px, 
		py,
		x;

	currentscale = m_scale*(0.9);		// Rescale

	for (x = 0; x < 12; x++) {
		// The 2-pixel offset centres each 4x4 dot on the computed point of the circle.
		px = (XOrig-2)+(int)CalcX(x, 12);		// Calculate point on circum
		py = (YOrig-2)+(int)CalcY(x, 12);
		g.drawOval(px, py, 4, 4);			// And draw it
	}
}
}
