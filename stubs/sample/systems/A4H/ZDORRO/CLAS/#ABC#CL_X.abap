CLASS /abc/cl_x DEFINITION PUBLIC CREATE PUBLIC.
  PUBLIC SECTION.
    METHODS greet RETURNING VALUE(result) TYPE string.
ENDCLASS.

CLASS /abc/cl_x IMPLEMENTATION.
  METHOD greet.
    result = |Hello & welcome from <DorroTro>|.
  ENDMETHOD.
ENDCLASS.
