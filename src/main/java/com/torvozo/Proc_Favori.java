package com.torvozo;

import com.fendefen.Class_CM;

import java.util.ArrayList;

public class Proc_Favori 
{ 
  /**
   * Sets Fav on the first entry whose Data_Png equals Png, and returns the same list, unchanged
   * when no entry has that Png.
   */
  public ArrayList<Class_CM> Affi_Favori(ArrayList<Class_CM> List,String Png,int Fav)
  {
    int c1 = 0;
    for (c1=0;c1 < List.size();c1++)
    {
      if (List.get(c1).Get_Data_Png().equals(Png))
      {
        break;
      }
    }
    if (c1 == List.size())
    {
      return List;
    }
    Class_CM Class_CM_Temp = List.get(c1);
    Class_CM_Temp.Set_Data_Fav(Fav);
    List.set(c1,Class_CM_Temp);
    return List;
  }
}
