/*
 * Carries one record as plain fields, each reached only through its own getter and setter, with no
 * checks, conversions or links between fields. Nothing here derives one field from another, so
 * Data_DP and Data_DV as longs and Data_SDP and Data_SDV as strings are kept independently and
 * must each be set on their own.
 */
package com.fendefen;

public class Class_R
{
  /**
   * With no constructor, an unset int or long reads back as 0 and an unset String as null, so
   * callers of the String getters should expect null.
   */
  private int Data_Index;
  private String Data_R;
  private String Data_C;
  private String Data_M;
  private String Data_D;
  private String Data_SDV;
  private String Data_SDP;
  private long Data_DP;
  private long Data_DV;
  private String Data_Red;
  private String Data_Cod;
  private String Data_Con;
  private String Data_Hyp;
  private String Data_Mot;
  private String Data_Top;
  private String Data_Spe;
  private String Data_Png;
  
  
  public int Get_Data_Index()
  {
    return Data_Index;
  }
  
  public void Set_Data_Index(int ValData_Index)
  {
    // The parameter has a different name from the field, so "this." is optional here, unlike in
    // the setters below.
    this.Data_Index = ValData_Index;
  }
  
  public String Get_Data_R()
  {
    return Data_R;
  }
  
  public void Set_Data_R(String Data_R)
  {
    // The parameter shadows the field of the same name, so "this." is what makes the assignment
    // reach the field; without it the field would stay unchanged.
    this.Data_R = Data_R;
  }
  
  public String Get_Data_C()
  {
    return Data_C;
  }
  
  public void Set_Data_C(String Data_C)
  {
    this.Data_C = Data_C;
  }
  
  public String Get_Data_M()
  {
    return Data_M;
  }
  
  public void Set_Data_M(String Data_M)
  {
    this.Data_M = Data_M;
  }
  
  public String Get_Data_D()
  {
    return Data_D;
  }
  
  public void Set_Data_D(String Data_D)
  {
    this.Data_D = Data_D;
  }
  
  public String Get_Data_SDV()
  {
    return Data_SDV;
  }
  
  public void Set_Data_SDV(String Data_SDV)
  {
    this.Data_SDV = Data_SDV;
  }
  
  public String Get_Data_SDP()
  {
    return Data_SDP;
  }
  
  public void Set_Data_SDP(String Data_SDP)
  {
    this.Data_SDP = Data_SDP;
  }
  
  public long Get_Data_DP()
  {
    return Data_DP;
  }
  
  public void Set_Data_DP(long Data_DP)
  {
    // Stores the long exactly as given; no range is checked, so negative values are kept.
    this.Data_DP = Data_DP;
  }
  
  public long Get_Data_DV()
  {
    return Data_DV;
  }
  
  public void Set_Data_DV(long Data_DV)
  {
    this.Data_DV = Data_DV;
  }
  
  public String Get_Data_Red()
  {
    return Data_Red;
  }
  
  public void Set_Data_Red(String Data_Red)
  {
    this.Data_Red = Data_Red;
  }
  
  public String Get_Data_Cod()
  {
    return Data_Cod;
  }
  
  public void Set_Data_Cod(String Data_Cod)
  {
    this.Data_Cod = Data_Cod;
  }
  
  public String Get_Data_Con()
  {
    return Data_Con;
  }
  
  public void Set_Data_Con(String Data_Con)
  {
    this.Data_Con = Data_Con;
  }
  
  public String Get_Data_Hyp()
  {
    return Data_Hyp;
  }
  
  public void Set_Data_Hyp(String Data_Hyp)
  {
    this.Data_Hyp = Data_Hyp;
  }
  
  public String Get_Data_Mot()
  {
    return Data_Mot;
  }
  
  public void Set_Data_Mot(String Data_Mot)
  {
    this.Data_Mot = Data_Mot;
  }
  
  public String Get_Data_Top()
  {
    return Data_Top;
  }
  
  public void Set_Data_Top(String Data_Top)
  {
    this.Data_Top = Data_Top;
  }
  
  public String Get_Data_Spe()
  {
    return Data_Spe;
  }
  
  public void Set_Data_Spe(String Data_Spe)
  {
    this.Data_Spe = Data_Spe;
  }
  
  public String Get_Data_Png()
  {
    return Data_Png;
  }
  
  public void Set_Data_Png(String Data_Png)
  {
    this.Data_Png = Data_Png;
  }
    
  
}
