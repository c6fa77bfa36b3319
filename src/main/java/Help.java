/*
 * Shows a scrollable help text inside a 100-pixel-tall window centred on the canvas. UP and DOWN
 * shift the text offset y within fixed limits, GAME_B returns to the menu, and every key press
 * triggers a repaint.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Help {
    CanvasGame canvas;
    private String text[];
    int x, y, ymin, ymax;
    private final int yfont = 9;

    public Help(CanvasGame canvas) {
        this.canvas = canvas;
        ymin = this.canvas.getHeight()/2 - 50;
        ymax = this.canvas.getHeight() /2 + 50;
        x = this.canvas.getWidth()/2 - 50;
        y = ymin;
        text = new String[15];
        text[0] = "This is a classic";
        text[1] = "turn base strategy";
        text[2] = "about Indonesian";
        text[3] = "Heroes 'Diponegoro'.";
        text[4] = "";
        text[5] = "Use UP, DOWN, LEFT";
        text[6] = "and RIGHT to move";
        text[7] = "pointer. Use 7 / 1";
        text[8] = "to go to your soldier.";
        text[9] = "Use 3 / 9 to go back";
        text[10] = "to previous menu";
        text[11] = "";
        text[12] = "Enjoy it";
        text[13] = "Created by Bima";
        text[14] = "'Kodok' Wirasena";
    }

    /**
     * y never goes above ymin, so the first line cannot scroll below its starting place. DOWN
     * lowers y to at most ymin - (15 - 5) * 9 = ymin - 90.
     */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case CanvasGame.UP:
                y+=10;
                if (y > ymin) {
                    y = ymin;
                }
                break;
            case CanvasGame.DOWN:
                y-=10;
                if (y < ymin - (text.length-5)*yfont){
                    y = ymin - (text.length -5)*yfont;
                }
                break;
            case CanvasGame.GAME_B:
                canvas.setGameStatus(canvas.choosemenu);
        }
        canvas.repaint();
    }

    public void paint (Graphics g) {
        g.setColor(0,0,0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        g.setColor(58, 211, 255);
        g.drawRoundRect(10, 5, canvas.getWidth()-20, canvas.getHeight()-15, 5, 5);
        g.setColor(255, 0, 0);
        g.drawRoundRect(12, 7, canvas.getWidth()-24, canvas.getHeight()-19, 5, 5);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        int ynilai = y;
        for (int i=0; i < text.length; i++){
            ynilai += yfont+1;
            if (ynilai >= ymin && ynilai < ymax){
                g.drawString(text[i], x, ynilai, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

}
