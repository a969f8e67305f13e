/*
 * Shows a form asking for a name and an email, prefilled from the cached player details, and
 * handles its two commands. OK with both fields filled saves name~email~ through
 * GMIDlet.saveUserInfo, with the country always empty, and then switches to the result screen. OK
 * with an empty field shows an alert, and Cancel returns to the game canvas.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ScoreSubmitForm extends Form implements CommandListener  {

    public GMIDlet midlet;
    public Command okCommand;
    public Command cancelCommand;
    public String playerName="-";
    public String playerEmail;
    public String country;
    public String savedInfo;

    private String savedFields[] = new String[4];
    
    public TextField nameField;
    public TextField emailField;

    public ScoreSubmitForm(GMIDlet midlet){
       super("Submit Your Score");
       this.midlet = midlet;

       okCommand = new Command("OK",Command.SCREEN,1);
       cancelCommand = new Command("Cancel",Command.CANCEL,1);
       nameField= new TextField("*Your name:", "", 15, TextField.ANY);
       emailField= new TextField("*Email:", "", 30, TextField.ANY);
       new TextField("*Country:", "", 15, TextField.ANY);
       if(midlet.userInfoCache!=null && midlet.userInfoCache!="")  {
    	   savedInfo=midlet.userInfoCache;
           int index=0;
           while(savedInfo.indexOf("::")!=-1){
               savedFields[index]=savedInfo.substring(0,savedInfo.indexOf("::"));
               savedInfo=savedInfo.substring(savedInfo.indexOf("::")+2);
               index++;
           }
           nameField.setString(savedFields[0]);
           emailField.setString(savedFields[1]);
       } 
       
       addCommand(okCommand);
       addCommand(cancelCommand);
       append(nameField);
       append(emailField);

       setCommandListener(this);
    }


    public final void commandAction(Command c, Displayable d) {
       Alert alert;

       if(c == okCommand){
         if(nameField.getString().length()!=0 &&emailField.getString().length()!=0) {
              playerName=nameField.getString();
              playerEmail= emailField.getString();
              country="";
              String userInfoData = playerName+"~"+playerEmail+"~"+country;
              GMIDlet.saveUserInfo(userInfoData);

              GMIDlet.display.setCurrent(midlet.resultScreen);

              // The name just stored in this form's playerName is passed along with the canvas's
              // own playerName.
              midlet.resultScreen.showResult(GMIDlet.gameCanvas.playerName, midlet.scoreForm.playerName);
             

           }
          else {
            
             alert = new Alert("");
             alert.setString("Please fill the fields marked with '*'");
             alert.setType(AlertType.INFO);
             // A FOREVER timeout keeps the alert up until the user dismisses it, after which the
             // display goes back to the form.
             alert.setTimeout(Alert.FOREVER);
             GMIDlet.display.setCurrent(alert);
          }
       }
       else if(c == cancelCommand){
       
          // resumeIndex is set to 0 before the canvas is shown again.
          GMIDlet.gameCanvas.resumeIndex = 0;
          GMIDlet.display.setCurrent(GMIDlet.gameCanvas);

       }
    }

 
}
