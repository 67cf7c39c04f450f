/*
 * Builds date and time strings for report ranges: today's combined date-time, time alone and date
 * alone, plus a start date one day or six days back.
 */
package app.georadius.geoth.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The today methods format from one shared Calendar. The yesterday and weekly methods step back
 * from today's date on a Calendar of their own, so the shared one keeps today.
 */
public class DateUtil {
   String fromDate,toDate,validity_date,toTime;
   SimpleDateFormat df=new SimpleDateFormat("HH:mm:ss");
   SimpleDateFormat df2=new SimpleDateFormat("yyyy-MM-dd");
   Date date=null;
   /**
    * Captured when the object is created and never advanced, so every today value reflects
    * construction time, not call time.
    */
   Calendar c=Calendar.getInstance();

    public String getTodayDate(){
        String time=df.format(c.getTime());
        validity_date= df2.format(c.getTime())+" "+time;
        return validity_date;
    }

    public String getTodayToTime(){
        toTime=df.format(c.getTime());
        return toTime;
    }

    public String getTodayFromToDate(){
        fromDate = df2.format(c.getTime());
        return fromDate;
    }

    public String getYesterdayFromToDate(){

        try {
                // Parsing today's date string yields its midnight. If parsing fails, fromDate
                // still holds today's date from the call itself, so today is returned.
                date= df2.parse(getTodayFromToDate());
                Calendar c=Calendar.getInstance();
                c.setTime(date);
                c.add(Calendar.DAY_OF_MONTH, -1);
                fromDate = df2.format(c.getTime());


        } catch (ParseException e) {
            e.printStackTrace();

        }
        return fromDate;
    }

    public String getWeeklyFromToDate(){

        try {
                date= df2.parse(getTodayFromToDate());
                Calendar c=Calendar.getInstance();
                c.setTime(date);
                // Six days back plus today spans seven calendar days, and Calendar.add rolls
                // across month and year boundaries.
                c.add(Calendar.DAY_OF_MONTH, -6);
                fromDate = df2.format(c.getTime());


        } catch (ParseException e) {
            e.printStackTrace();

        }
        return fromDate;
    }
}
