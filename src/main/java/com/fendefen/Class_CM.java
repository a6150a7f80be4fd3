/*
 * Holds one entry's data as plain fields with getters and setters, and offers two static
 * comparators for sorting lists of these entries by Data_Nom or by Data_Png. Proc_Favori finds an
 * entry by equal Data_Png and writes its Data_Fav through Set_Data_Fav.
 */
package com.fendefen;

import android.graphics.Bitmap;

import java.util.Comparator;

public class Class_CM
{
  private int Data_Index;
  private int Data_Nb;
  private String Data_Nom;
  private String Data_Png;
  private int Data_Id;
  private int Data_Fav;
  /**
   * Only the reference is kept; the setter stores the given Bitmap as is, and the field stays null
   * until set.
   */
  private Bitmap Data_Bmp;
  
  
  public int Get_Data_Index()
  {
    return Data_Index;
  }
  
  public void Set_Data_Index(int ValData_Index)
  {
    this.Data_Index = ValData_Index;
  }
    
  public int Get_Data_Nb()
  {
    return Data_Nb;
  }
  
  public void Set_Data_Nb(int ValData_Nb)
  {
    this.Data_Nb = ValData_Nb;
  }
  
  public String Get_Data_Nom()
  {
    return Data_Nom;
  }
  
  public void Set_Data_Nom(String ValData_Nom)
  {
    this.Data_Nom = ValData_Nom;
  }
  
  public String Get_Data_Png()
  {
    return Data_Png;
  }
  
  public void Set_Data_Png(String ValData_Png)
  {
    this.Data_Png = ValData_Png;
  }
  
  public int Get_Data_Id()
  {
    return Data_Id;
  }
  
  public void Set_Data_Id(int ValData_Id)
  {
    this.Data_Id = ValData_Id;
  }
  
  public Bitmap Get_Data_Bmp()
  {
    return Data_Bmp;
  }
  
  public void Set_Data_Bmp(Bitmap ValData_Bmp)
  {
    this.Data_Bmp = ValData_Bmp;
  }
  
  public int Get_Data_Fav()
  {
    return Data_Fav;
  }
  
  public void Set_Data_Fav(int Data_Fav)
  {
    this.Data_Fav = Data_Fav;
  }
    
  // ******************** tri ascendant **********************
  public static final Comparator<Class_CM> Comp_Nom = new Comparator<Class_CM>(){
	// Case-sensitive natural String order, so "Zoe" sorts before "adam" because uppercase letters
	// have lower UTF-16 values; a null Data_Nom on the first argument throws NullPointerException.
	public int compare(Class_CM Class_CM_1 , Class_CM Class_CM_2)
	{
      return Class_CM_1.Get_Data_Nom().compareTo(Class_CM_2.Get_Data_Nom());
	}
  }; 
  
  // ******************** tri ascendant **********************
  public static final Comparator<Class_CM> Comp_Png = new Comparator<Class_CM>(){
	public int compare(Class_CM Class_CM_1 , Class_CM Class_CM_2)
	{
      // Both names are lowercased with the default locale before comparing, so "B.png" and "a.png"
      // sort as "a.png" then "B.png" regardless of case.
      return Class_CM_1.Get_Data_Png().toLowerCase().compareTo(Class_CM_2.Get_Data_Png().toLowerCase());
	}
  }; 
  
  
  
}
