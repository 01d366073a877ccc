/*
 * Carries a date either as three separate year, month and day numbers or as one full-date string;
 * each constructor sets only its own fields and leaves the rest at their defaults.
 */
package digital.storm.thryve_client_as_bb.Threads;

public class CL_DatepickerProcess implements Runnable {

    public int _Year;
    public int _Month;
    public int _DayOfMonth;
    public String _FullDate;

    public CL_DatepickerProcess(int year, int month, int dayOfMonth) {
        _Year = year;
        _Month = month;
        _DayOfMonth = dayOfMonth;
    }

    public CL_DatepickerProcess(String dateOfBirth)
    {
        _FullDate = dateOfBirth;
    }

    @Override
    public void run() {

    }

}
