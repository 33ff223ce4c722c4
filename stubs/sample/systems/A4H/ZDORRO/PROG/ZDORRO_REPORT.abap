REPORT zdorro_report.

WRITE / NEW /abc/cl_x( )->greet( ).
